/*
 * Hides the loading panel of SelectFolderActivity whenever any message arrives, whatever its
 * contents; ShowProgressHandler makes the same panel visible.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class HideProgressHandler extends Handler {

    final SelectFolderActivity activity;

    HideProgressHandler(SelectFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final LinearLayout lyProgress = (LinearLayout) activity.findViewById(R.id.lyLoadingProgress);
        lyProgress.setVisibility(View.GONE);
    }

}
