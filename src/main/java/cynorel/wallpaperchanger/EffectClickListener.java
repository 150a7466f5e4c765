/*
 * Click handler that opens EffectViewActivity for the image at the activity's selectedIndex. It
 * passes that image's path as the "imagepath" extra and starts the activity for a result with
 * request code 4.
 */
package cynorel.wallpaperchanger;

import android.content.Intent;
import android.view.View;

final class EffectClickListener  implements View.OnClickListener
{
	final MainActivity activity;

	EffectClickListener( MainActivity activity )
	{
		this.activity = activity;
	}

	public final void onClick( View view )
	{
		Intent intent = new Intent(activity, EffectViewActivity.class);
	    WallpaperState record = (WallpaperState)activity.imageItems.get(activity.selectedIndex);
	    intent.putExtra( "imagepath", record.getPath() );
		
		activity.startActivityForResult( intent, 4 );
	}
}
