/*
 * Switches the folder selection activity to tab 1 by setting menuTab and then calling updateTabs.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class FilterOneClickListener
  implements View.OnClickListener
{
  final SelectFolderActivity activity;

  FilterOneClickListener(SelectFolderActivity selectFolderActivity)
  {
    this.activity = selectFolderActivity;
  }

  public final void onClick(View view)
  {
    this.activity.menuTab = 1;
    this.activity.updateTabs();
  }
}
