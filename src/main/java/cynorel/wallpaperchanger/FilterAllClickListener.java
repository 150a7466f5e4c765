/*
 * Switches the folder selection activity to tab 0 by setting menuTab and then calling updateTabs.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class FilterAllClickListener
  implements View.OnClickListener
{
  final SelectFolderActivity activity;

  FilterAllClickListener(SelectFolderActivity selectFolderActivity)
  {
    this.activity = selectFolderActivity;
  }

  public final void onClick(View view)
  {
    this.activity.menuTab = 0;
    this.activity.updateTabs();
  }
}
