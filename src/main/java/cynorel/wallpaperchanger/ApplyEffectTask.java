/*
 * Runs one effect on the shared activity.currentBitmap off the UI thread. onPreExecute shows
 * lyProgress, and doInBackground parses the effect number, calls prepareEffect and swaps in the
 * filtered bitmap. onPostExecute then shows the bitmap in imageView and hides lyProgress.
 */
package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

final class ApplyEffectTask extends AsyncTask {

    final EffectViewActivity activity;
	int effectType = 0;
	
    ApplyEffectTask(EffectViewActivity activity) {
    	this.activity = activity;
    }

	protected final Object doInBackground(Object objArgs[]) {
		String args[] = (String[]) objArgs;
		
		// args[0] must be a decimal integer, such as "3" from the seek listeners.
		effectType = Integer.parseInt(args[0]);
		activity.prepareEffect();
		if(effectType != 0)
		{
			if(effectType == 9 || effectType == 10 || effectType == 11 || effectType == 12 || effectType == 13)
			{
				// For types 9 to 13 the filter receives a mutable copy of currentBitmap rather
				// than the bitmap itself.
				Bitmap temp = activity.currentBitmap.copy(activity.currentBitmap.getConfig(), true);
				activity.currentBitmap = BitmapFilters.applyEffect(temp, effectType, activity.param1, activity.param2, activity.param3);
			}
			else
			{
				activity.currentBitmap = BitmapFilters.applyEffect(activity.currentBitmap, effectType, activity.param1, activity.param2, activity.param3);
			}
		}
		return null;
	}

	protected final void onPostExecute(Object obj) {
	    Void void1 = (Void) obj;
		activity.imageView.setImageBitmap(activity.currentBitmap);
		final LinearLayout lyProgress = (LinearLayout)activity.findViewById(R.id.lyProgress);
        lyProgress.setVisibility(View.GONE);
	    super.onPostExecute(void1);
	}
	
	protected final void onPreExecute() {
        final LinearLayout lyProgress = (LinearLayout)activity.findViewById(R.id.lyProgress);
        lyProgress.setVisibility(View.VISIBLE);
	    super.onPreExecute();
	}
}
