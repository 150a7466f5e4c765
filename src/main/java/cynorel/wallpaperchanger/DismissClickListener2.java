/*
 * Click handler that dismisses the one dialog it was built with. UsageHandler attaches it to the
 * close icon of its notice dialog.
 */
package cynorel.wallpaperchanger;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener
{
    final UsageHandler owner;
	private final Dialog dialog;

	DismissClickListener2( UsageHandler usageHandler, Dialog dialog )
	{
        this.owner = usageHandler;
        this.dialog = dialog;
	}

	public final void onClick( View view )
	{
		dialog.dismiss();
	}
}
