/*
 * Restores a previously saved effect for the current image once the effect cells exist. It reads
 * the record for activity.imagePath. If found, it copies the record's effect type and three
 * parameters into the activity and reapplies them; otherwise it just shows the current bitmap.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;

import cynorel.wallpaperchanger.db.DownloadDatabase;
import cynorel.wallpaperchanger.db.DownloadInfo;

final class SavedStateHandler extends Handler {

    final ThumbnailLoadTask owner;

    SavedStateHandler(ThumbnailLoadTask owner) {
        this.owner = owner;
    }

	public final void handleMessage(Message msg) {
        DownloadDatabase download_database = new DownloadDatabase(owner.activity.getApplicationContext());
        download_database.open();
        DownloadInfo download_item = download_database.findBySource(owner.activity.imagePath);
        // Any id of 0 or above counts as a saved record; -1 means none.
        if(download_item.id >= 0L) {
        	owner.activity.effectType = download_item.effectType;
        	owner.activity.param1 = download_item.param1;
        	owner.activity.param2 = download_item.param2;
        	owner.activity.param3 = download_item.param3;
            owner.activity.applyEffect(owner.activity.effectType, owner.activity.param1, owner.activity.param2, owner.activity.param3);
        }
        else
        {
        	owner.activity.imageView.setImageBitmap(owner.activity.currentBitmap);
        	owner.activity.imageView.refresh();
        }
        download_database.close();
	    super.handleMessage(msg);
	}
}
