package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Holds one image's state. Only the uri accessors are synchronized. The other fields and the
 * public bitmap have no locking, so use them from one thread.
 */
public final class WallpaperState
{
  private int id;
  private String name;
  private boolean selected;
  private String path;
  private Uri uri;
  public Bitmap bitmap = null;

  public final synchronized Uri getUri()
  {
    return this.uri;
  }

  public final void setPosition(int paramInt)
  {
    this.id = paramInt;
  }

  public final synchronized void setUri(Uri paramUri)
  {
    this.uri = paramUri;
  }

  public final void setLabel(String paramString)
  {
    this.name = paramString;
  }

  public final void setFlag(boolean paramBoolean)
  {
    this.selected = paramBoolean;
  }

  public final int getPosition()
  {
    return this.id;
  }

  public final void setFolder(String paramString)
  {
    this.path = paramString;
  }

  public final String getLabel()
  {
    return this.name;
  }

  public final boolean isFlag()
  {
    return this.selected;
  }

  public final String getFolder()
  {
    return this.path;
  }
}
