/*
 * Click listener that forwards every tap to the activity's openSettings method, whichever view was
 * tapped.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class ActionClickListener  implements View.OnClickListener
{
	final MainActivity activity;

	ActionClickListener( MainActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( View view )
	{
		activity.openSettings();
	}
}
