/*
 * Reloads the activity's favorite folder names whenever any message reaches this handler.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
  final SelectFolderActivity activity;

  RefreshHandler(SelectFolderActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    SelectFolderActivity.reloadFavoriteNames(this.activity);
    super.handleMessage(msg);
  }
}
