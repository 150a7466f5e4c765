/*
 * On any message, removes both property panels from the layout; PropertyOutHandler slides the same
 * two panels out.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

final class PropertyHideHandler extends Handler
{
	final MainActivity activity;

	PropertyHideHandler(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		LinearLayout top = (LinearLayout)activity.findViewById(R.id.lyProperty);
		// Clearing first drops any running or filled-after animation transform before the panel
		// becomes GONE and stops taking layout space.
		top.clearAnimation();
		top.setVisibility(View.GONE);

		LinearLayout bottom = (LinearLayout)activity.findViewById(R.id.lyPropertyBottom);
		bottom.clearAnimation();
		bottom.setVisibility(View.GONE);
		
		Log.d("jsptest123", "scroll stop");
		
		super.handleMessage(msg);
	}
}
