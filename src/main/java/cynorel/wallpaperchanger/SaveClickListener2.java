/*
 * Saves or clears the effect chosen for the current image, then closes the screen. The record is
 * looked up by activity.imagePath. A new record is written only when an effect is set; an existing
 * one is removed when the effect is 0 and otherwise rewritten with a fresh PNG under Wallpaper
 * Download/temp on external storage.
 */
package cynorel.wallpaperchanger;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cynorel.wallpaperchanger.db.DownloadDatabase;
import cynorel.wallpaperchanger.db.DownloadInfo;

import java.io.File;
import java.io.IOException;

final class SaveClickListener2 implements View.OnClickListener {

    final EffectViewActivity activity;

    SaveClickListener2(EffectViewActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        DownloadDatabase download_database = new DownloadDatabase(activity.getApplicationContext());
        download_database.open();
        DownloadInfo download_item = download_database.findBySource(activity.imagePath);
        // An id of -1 from findBySource means no record exists for this image yet.
        if(download_item.id == -1L) {
        	download_item = new DownloadInfo();
        	download_item.param1 = activity.param1;
        	download_item.param2 = activity.param2;
        	download_item.param3 = activity.param3;
        	download_item.effectType = activity.effectType;
        	download_item.source = activity.imagePath;
        	// With effect 0 and no record there is nothing to store, so only the toast and finish
        	// follow.
        	if(activity.effectType > 0) {
        		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wallpaper Download/";
	        	File dir = new File(path);
	        	// mkdir creates one level only, so the parent folder is made before temp.
	        	dir.mkdir();
	        	path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wallpaper Download/temp/";
	        	dir = new File(path);
	        	dir.mkdir();
	        	// The empty .nomedia file keeps the media scanner from listing the temp images.
	        	path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wallpaper Download/temp/.nomedia";
	        	dir = new File(path);
	        	try {
					dir.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        	// Naming by the current millisecond gives each save a new file name.
	        	download_item.fileName = System.currentTimeMillis()+".png";
	        	new WallpaperUtils();
	            WallpaperUtils.saveBitmap(activity.currentBitmap, Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wallpaper Download/temp/"+download_item.fileName);
	            download_database.insert(download_item);
        	}
        }
        else {
        	download_item.source = activity.imagePath;
        	download_item.param1 = activity.param1;
        	download_item.param2 = activity.param2;
        	download_item.param3 = activity.param3;
        	download_item.effectType = activity.effectType;
        	if(activity.effectType == 0)
        	{
        		// Resetting to no effect drops both the record and its rendered file.
        		download_database.delete(download_item.id);
        		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wallpaper Download/temp/"+download_item.fileName;
        		File file = new File(path);
        		file.delete();
        	}
        	else
        	{
        		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wallpaper Download/temp/"+download_item.fileName;
        		File file = new File(path);
        		// The old file is deleted, and the image is saved under a new name that the update
        		// then stores.
        		file.delete();
        		download_item.fileName = System.currentTimeMillis()+".png";
        		new WallpaperUtils();
                WallpaperUtils.saveBitmap(activity.currentBitmap, Environment.getExternalStorageDirectory().getAbsolutePath()+"/Wallpaper Download/temp/"+download_item.fileName);  
	            download_database.update(download_item);
        	}
        }
        // The database is closed on both branches before the toast and finish.
        download_database.close();
        Toast.makeText(activity.getApplicationContext(), R.string.saved, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
