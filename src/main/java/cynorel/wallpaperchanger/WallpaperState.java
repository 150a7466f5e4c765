/*
 * Holds the state of one wallpaper entry: an id, a folder, a selected flag, a path, a content uri
 * and an optional bitmap.
 */
package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.net.Uri;

public final class WallpaperState
{
  private int id;
  private String folder;
  private boolean selected;
  private String path;
  private Uri uri;
  /**
   * Public field that stays null until a caller assigns a bitmap.
   */
  public Bitmap bitmap = null;

  /**
   * Reads and writes of uri are synchronized on this object, while the other fields are accessed
   * without locking.
   */
  public final synchronized Uri getUri()
  {
    return this.uri;
  }

  public final void setId(int id)
  {
    this.id = id;
  }

  public final synchronized void setUri(Uri uri)
  {
    this.uri = uri;
  }

  public final void setFolder(String folder)
  {
    this.folder = folder;
  }

  public final void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public final int getId()
  {
    return this.id;
  }

  public final void setPath(String path)
  {
    this.path = path;
  }

  public final String getFolder()
  {
    return this.folder;
  }

  public final boolean isSelected()
  {
    return this.selected;
  }

  public final String getPath()
  {
    return this.path;
  }
}
