/*
 * Reacts to the auto-change switch: saves the new state, then either sets a wallpaper in the
 * background or starts the live wallpaper, starts or stops WakeUpService, and updates the widget.
 * With the live wallpaper option, turning off falls back from the default image to the current
 * wallpaper file; without it, only the default image is used and a hint is shown when none is set.
 * pendingSelection is set to 1 before the task when turning on and to 0 when turning off.
 */
package cynorel.wallpaperchanger;

import android.app.ProgressDialog;
import android.content.Intent;

import java.io.File;

// Callback when the wallpaper changer is switched on or off
final class WallpaperSwitchListener extends SettingsCallback {
	final MainActivity activity;

	WallpaperSwitchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(boolean on) {
		this.activity.settings.setOnAutoChange(
				this.activity.getApplicationContext(), on);
		MainActivity.requestSkipChange();
		if (this.activity.settings.isUseLiveWallpaper(this.activity.getApplicationContext())) {
			if (on) {
				this.activity.startLiveWallpaper();
			} else {
				// Set the wallpaper to the current one
				String defaultImage = this.activity.settings.getDefaultImage(
						this.activity.getApplicationContext());
				// An empty default image falls back to the current wallpaper path, so with no
				// default set the current file is applied again.
				if (defaultImage.length() == 0) {
					defaultImage = this.activity.settings.
					getCurrentWallpaperFilePath(this.activity.getApplicationContext());
				}
				// Nothing happens when neither path is set or the file no longer exists.
				if ((defaultImage.length() > 0) &&
						new File(defaultImage).exists()) {
					this.activity.wallpaperDialog = ProgressDialog.show(this.activity, 
							this.activity.getString(R.string.set_wallpaper),
							this.activity.getString(R.string.turn_off_auto_change), true);
					this.activity.wallpaperDialog.show();
					this.activity.pendingSelection = 0;
					new WallpaperChangeTask(this.activity).execute(defaultImage);						
				}
			}
		} else {
			if (!on) {
				// If on-switch off, revert to the default background
				String defaultImage = this.activity.settings.getDefaultImage(
						this.activity.getApplicationContext());
				// If a default image exists, then turn auto change off by
				// setting the wallpaper; otherwise display a warning
				if ((defaultImage.length() > 0) &&
						new File(defaultImage).exists()) {
					this.activity.wallpaperDialog = ProgressDialog.show(this.activity, 
							this.activity.getString(R.string.set_wallpaper),
							this.activity.getString(R.string.turn_off_auto_change), true);
					this.activity.wallpaperDialog.show();
					this.activity.pendingSelection = 0;
					new WallpaperChangeTask(this.activity).execute(defaultImage);						
				} else {
					// A default path whose file no longer exists shows no message.
					if (defaultImage.length() == 0) {
						// No default image set: show a hint
						this.activity.toast.setText(R.string.turn_off_msg);
						this.activity.toast.show();
					}
				}
			} else {
				// Turning auto change on
				this.activity.wallpaperDialog = ProgressDialog.show(this.activity, 
						this.activity.getString(R.string.set_wallpaper),
						this.activity.getString(R.string.turn_on_auto_change), true);
				this.activity.wallpaperDialog.show();
				this.activity.pendingSelection = 1;
				// An empty argument is passed when turning on, unlike the file path used when
				// turning off.
				new WallpaperChangeTask(this.activity).execute("");
			}
		}

		if (on) {
			// With the live wallpaper in use the service is not started, but turning off stops it
			// in either mode.
			if (!this.activity.settings.isUseLiveWallpaper(this.activity.getApplicationContext())) {
				Intent intent = new Intent(this.activity.getApplicationContext(),
						cynorel.wallpaperchanger.WakeUpService.class);
				this.activity.startService(intent);
			}
		} else {
			Intent intent = new Intent(this.activity.getApplicationContext(),
					cynorel.wallpaperchanger.WakeUpService.class);
			this.activity.stopService(intent);
		}
		this.activity.updateWidget();
		super.onChanged(on);
	}
}
