/*
 * Makes the loading panel of SelectFolderActivity visible whenever any message arrives, whatever
 * its contents; HideProgressHandler hides it again.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class ShowProgressHandler extends Handler {

    final SelectFolderActivity activity;

    ShowProgressHandler(SelectFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final LinearLayout lyProgress = (LinearLayout) activity.findViewById(R.id.lyLoadingProgress);
        lyProgress.setVisibility(View.VISIBLE);
    }

}
