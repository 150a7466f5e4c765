/*
 * Runs a delayed step for the folder preview: when its message arrives, it starts a fling on the
 * preview image given at construction.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;

final class PreviewDelayHandler extends Handler
{
  final FolderItemClickListener listener;
  private final ImageViewEx preview;

  PreviewDelayHandler(FolderItemClickListener listener, ImageViewEx preview)
  {
    this.listener = listener;
    this.preview = preview;
  }

  public final void handleMessage(Message msg)
  {
    this.preview.startFling();
    super.handleMessage(msg);
  }
}
