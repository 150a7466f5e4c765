/*
 * Home-screen widget that shows one of two icons depending on whether auto change is on and opens
 * MainActivity with the WALLPAPER_UPDATE_ON_OFF action when tapped.
 */
package cynorel.wallpaperchanger;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WidgetProvider1x1 extends AppWidgetProvider {
	public static Activity activeActivity = null;
	WallpaperUtils wallpaperPrefs = new WallpaperUtils();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		// One RemoteViews is reused for every widget id; each pass sets the image and click intent
		// again before pushing it to that widget.
		for (int i = 0; i < appWidgetIds.length; i++) {
			if (wallpaperPrefs.isOnAutoChange(context))
				remoteViews.setImageViewResource(R.id.ivFrame, R.drawable.ic_launcher);
			else
				remoteViews.setImageViewResource(R.id.ivFrame, R.drawable.offchange);
			Intent i1 = new Intent(context, MainActivity.class);
			i1.setAction("WALLPAPER_UPDATE_ON_OFF");
			// Every widget id gets an equal PendingIntent, because the intent, request code 0 and
			// flags are the same each time.
			PendingIntent pi1 = PendingIntent.getActivity(context, 0, i1, 0);
			remoteViews.setOnClickPendingIntent(R.id.ivFrame, pi1);
			manager.updateAppWidget(appWidgetIds[i], remoteViews);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
