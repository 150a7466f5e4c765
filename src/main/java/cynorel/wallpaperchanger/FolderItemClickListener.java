/*
 * Handles a tap in the folder list by opening the tapped entry and showing the current directory
 * in the folder label. When the selected file is an image, it loads a zoomed-out preview. On a
 * preview made while initialLoad is set, it clears that flag and has PreviewDelayHandler start a
 * fling on the preview 500 ms later.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class FolderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectFolderActivity activity;

  FolderItemClickListener(SelectFolderActivity selectFolderActivity)
  {
    this.activity = selectFolderActivity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The item id, not the list position, selects which entry is opened.
    this.activity.fileListView.openEntry(id);
    TextView folderLabel = (TextView)this.activity.findViewById(R.id.tvFolder);
    folderLabel.setText(this.activity.fileListView.getCurrentDirPath() + "/");
    // Only image entries after the first two list positions are previewed
    if (SelectFolderActivity.isImageFile(this.activity.fileListView.getSelectedFilePath()) && position > 1)
    {
      ImageViewEx preview = (ImageViewEx)this.activity.findViewById(R.id.ivPreview);
      preview.loadImage(this.activity.fileListView.getSelectedFilePath());
      preview.zoomOut();
      this.activity.showPreview();
      if (this.activity.initialLoad)
      {
        SelectFolderActivity.clearInitialLoad(this.activity);
        new PreviewDelayHandler(this, preview).sendEmptyMessageDelayed(0, 500L);
      }
    }
  }
}
