package cynorel.wallpaperchanger.download;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import cynorel.wallpaperchanger.WallpaperUtils;

/**
 * 이미지를 내려받고 외장 저장소에 저장하는 클래스
 * URLConnection을 사용해 이미지를 내려받은 뒤 현재 장치의 외장카드에 저장한다.
 *
 */
final class ImageDownloadTask extends AsyncTask<String, Void, Void>
{
	/**
	 * 부모 컨트롤러 객체
	 */
	final ImageSearchController outer;
	
	/**
	 * 캐시를 쓸 것인지 설정
	 */
	private boolean useCache = false;
	
	/**
	 * 외장카드 저장이 성공적으로 수행됐는지 여부
	 */
	public boolean saved = false;
	
	ImageDownloadTask(ImageSearchController c)
	{
		outer = c;
	}
	
	public final void setUseCache(boolean useCache)
	{
		this.useCache = useCache;
	}
	
	@Override
	protected final Void doInBackground(String... params)
	{
		return downloadImage(params);
	}
	
	private Void downloadImage(String... params)
	{
        ImageLoader il = new ImageLoader(outer.context);
        // No bitmaps are kept in memory here; the ImageLoader constructor has already installed
        // the disk ResponseCache if no default existed.
        il.disableCache();
        
        try
        {
	        // params[0] must be a full image URL; a malformed one throws and is reported as
	        // downfail.
	        Bitmap bmp = il.loadBitmap(params[0]);
	        
	        // decodeStream gives null for data that is not an image.
	        if (bmp == null)
	        {
	        	// 비트맵을 만들지 못한 경우는 실패로 돌려준다.
				Message msg = outer.handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putBoolean("downfail", true);
				msg.setData(bundle);
				
				outer.handler.sendMessage(msg);
	        }
	        else
	        {
	        	// When the download folder does not exist no message is sent, and the dialog is
	        	// closed only by the timer's canceldlg.
	        	new WallpaperUtils();

	        	// 다운로드 폴더가 준비됐는지 확인한다.
	    		boolean folderExists = WallpaperUtils.isDownloadFolderExists();

	        	// 외장카드 다운로드 폴더가 있다면 이미지를 파일로 저장한다.
	    		if (folderExists)
	    		{
	    			// Wallpaper Download 폴더 안에 저장할 파일 경로를 만든다.
	        		outer.downloadedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wallpaper Download/" + System.currentTimeMillis() + ".png";
	        		// Named by System.currentTimeMillis() so successive downloads get new names.
	        		WallpaperUtils.saveBitmap(bmp, outer.downloadedPath);
		        	
		        	// 미디어 스캐너에 새 파일이 생성됐음을 알린다.
		        	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outer.downloadedPath));
		        	// Lets the media scanner index the new file so it shows up in the gallery.
		        	outer.context.sendBroadcast(intent);
		        	
	        		Message msg = outer.handler.obtainMessage();
					Bundle bundle = new Bundle();
	        		bundle.putBoolean("downcomplete", true);
	        		msg.setData(bundle);
	        		
	        		outer.handler.sendMessage(msg);

	        		Log.d("jsptest", "update sdcard");
	        		
	        		// Set only after the success message has been sent.
	        		saved = true;
	        	}
	        }
        }
        catch (Exception e)
        {
        	Log.d("jsptest", "" + e.getMessage());
        	
			Message msg = outer.handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putBoolean("downfail", true);
			msg.setData(bundle);
			
			outer.handler.sendMessage(msg);
        }
        
        // Always null; the outcome is reported only through handler messages.
        return null;
	}
}
