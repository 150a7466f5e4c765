package cynorel.wallpaperchanger;

import android.os.Handler;

/**
 * Fills in missing thumbnail URIs on a background thread. When folder is the selected-images
 * folder name, it loads every selected item; otherwise it loads only items of that
 * folder.
 */
final class ThumbnailLoader implements Runnable {
	final ItemClickListener activity;
	private final Handler handler;
	private final String folder;
	
	ThumbnailLoader(ItemClickListener activity, String folder, Handler handler) {
		this.activity = activity;
		this.folder = folder;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		int count = 0;
		boolean sentHandle = false;
		if(this.activity.activity.getString(R.string.selected_image_folder).equals(this.folder)) {
			for(int i = 0; i < this.activity.activity.imageItems.size(); i++) {
				WallpaperState item = (WallpaperState) this.activity.activity.imageItems.get(i);
				// Only items with a non-negative id and no URI yet are loaded, so a second
				// run skips thumbnails already set.
				if(item.isSelected() && (item.getId() >= 0) && (item.getUri() == null)) {
					item.setUri(MainActivity.findThumbnailUri(this.activity.activity, item.getId()));
					count++;
					// Refresh once the first batch of thumbnails is loaded
					if(count == 12) {
						this.handler.sendEmptyMessage(0);
						sentHandle = true;
					}
				}
			}
		} else {
			for(int i = 0; i < this.activity.activity.imageItems.size(); i++) {
				WallpaperState item = (WallpaperState) this.activity.activity.imageItems.get(i);
				if(item.getFolder().equals(this.folder) && (item.getId() >= 0) && (item.getUri() == null)) {
					item.setUri(MainActivity.findThumbnailUri(this.activity.activity, item.getId()));
					count++;
					if(count == 12) {
						this.handler.sendEmptyMessage(0);
						sentHandle = true;
					}
				}
			}
		}
		// Exactly one refresh message is always sent: after the twelfth load, or at the end if
		// fewer than twelve loaded. Thumbnails loaded after the twelfth trigger no further
		// message.
		if(!sentHandle) {
			this.handler.sendEmptyMessage(0);
		}
	}
}
