package cynorel.wallpaperchanger;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Handles taps in the file list. The path label is always refreshed, even for entries that are not
 * images, and shows the current folder with a trailing slash.
 */
final class FolderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectFolderActivity activity;

  FolderItemClickListener(SelectFolderActivity selectFolderActivity)
  {
    this.activity = selectFolderActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Selection uses the row id, not the list position.
    this.activity.fileListView.openEntry(paramLong);
    TextView localTextView = (TextView)this.activity.findViewById(R.id.tvFolder);
    StringBuilder localStringBuilder = new StringBuilder(String.valueOf(this.activity.fileListView.getCurrentDirPath()));
    localTextView.setText(localStringBuilder.append("/").toString());
    // Only image entries after the first two list positions are previewed
    if (SelectFolderActivity.isImageFile(this.activity.fileListView.getSelectedFilePath()) && paramInt > 1)
    {
      ImageViewEx localImageViewEx = (ImageViewEx)this.activity.findViewById(R.id.ivPreview);
      localImageViewEx.loadImage(this.activity.fileListView.getSelectedFilePath());
      localImageViewEx.zoomOut();
      this.activity.showPreview();
      // Only during the initial load: prepare the selection, then start a fling on the preview 500
      // ms later.
      if (this.activity.initialLoad)
      {
        SelectFolderActivity.clearInitialLoad(this.activity);
        PreviewDelayHandler localPreviewDelayHandler = new PreviewDelayHandler(this, localImageViewEx);
        localPreviewDelayHandler.sendEmptyMessageDelayed(0, 500L);
      }
    }
  }
}
