/*
 * Opens a favorite folder when its row is tapped. It loads the folder's directory into the file
 * list, switches the activity back to tab 0, and shows the path with a trailing slash in the
 * folder label.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.TextView;

import java.io.File;

final class FavoriteFolderClickListener
  implements View.OnClickListener
{
  final FavoriteFolderAdapter adapter;
  private final int position;

  FavoriteFolderClickListener(FavoriteFolderAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public final void onClick(View view)
  {
    this.adapter.activity.fileListView.loadDirectory(new File((String)this.adapter.activity.favoriteNames.get(this.position)));
    // The tab index is set first and updateTabs is called after it, the same order the filter
    // listeners use.
    this.adapter.activity.menuTab = 0;
    this.adapter.activity.updateTabs();
    TextView folderLabel = (TextView)this.adapter.activity.findViewById(R.id.tvFolder);
    folderLabel.setText((String)this.adapter.activity.favoriteNames.get(this.position) + "/");
  }
}
