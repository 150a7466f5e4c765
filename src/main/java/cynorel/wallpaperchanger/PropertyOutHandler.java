/*
 * On any message, starts the push_top_out animation on the top property panel and push_bottom_out
 * on the bottom one, loading fresh animation instances each time.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

final class PropertyOutHandler extends Handler
{
	final MainActivity activity;

	PropertyOutHandler(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		Animation out1 = AnimationUtils.loadAnimation(
				activity.getApplicationContext(), R.anim.push_top_out);
		// Fill-after keeps each panel at the animation's final position once it ends instead of
		// snapping back; PropertyHideHandler's clearAnimation later removes that state.
		out1.setFillAfter(true);
		LinearLayout top = (LinearLayout)activity.findViewById(R.id.lyProperty);
		top.setAnimation(out1);
		top.startAnimation(out1);
		Animation out2 = AnimationUtils.loadAnimation(
				activity.getApplicationContext(), R.anim.push_bottom_out);
		out2.setFillAfter(true);
		LinearLayout bottom = (LinearLayout) activity
				.findViewById(R.id.lyPropertyBottom);
		bottom.setAnimation(out2);
		bottom.startAnimation(out2);

		super.handleMessage(msg);
	}
}
