/*
 * Click listener whose onClick does nothing. Attaching it still makes the view clickable, so taps
 * are taken with no action.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
	final MainActivity activity;

	EmptyClickListener( MainActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( View view )
	{

	}
}
