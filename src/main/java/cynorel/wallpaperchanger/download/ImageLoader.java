package cynorel.wallpaperchanger.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 비트맵을 URL로부터 내려받아 비트맵 형태로 돌려주는 클래스
 */
public final class ImageLoader
{
	private Map cache;
	private boolean cacheEnabled;
	private int maxCacheSize;

	/**
	 * 이미지 로더 객체를 생성한다.
	 */
	public ImageLoader(Context c)
	{
		this.cacheEnabled = false;
		// At most this many bitmaps are kept; a value of 0 or less keeps anything from being
		// stored.
		this.maxCacheSize = 40;
		this.cache = new LinkedHashMap();
		
		// isCacheActive(true) is true whenever any default ResponseCache is installed, so the
		// shared CacheManager is installed only when none is set yet.
		if (!CacheManager.getInstance().isCacheActive(true))
		{
			CacheManager.getInstance().initialize(c);
		}
	}
	
	/**
	 * URL로부터 비트맵을 내려받는다.
	 * @param url URL
	 * @return 비트맵 객체
	 */
	public final Bitmap loadBitmap(String url) throws IOException
	{
		Bitmap bitmap = null;
		InputStream ip;
		
		// 캐시를 쓰면 캐시에서 가져오고 없으면 내려받음
		if (cacheEnabled)
		{
			bitmap = (Bitmap) cache.get(url);
			if (bitmap != null) return bitmap;
		}
		
		URL u = new URL(url);
		URLConnection conn = u.openConnection();
		
		// 연결의 캐시를 사용하지 않도록 한다.
		conn.setUseCaches(false);
		
		ip = conn.getInputStream();
		// decodeStream returns null when the data is not a decodable image, and that null is
		// returned as is, so callers must check for it.
		bitmap = BitmapFactory.decodeStream(ip);
		ip.close();

		// 캐시를 켠 경우만 용량 체크 후 캐시에 추가함
		if ((cacheEnabled) && (maxCacheSize > 0))
		{
			if (cache.size() >= maxCacheSize)
			{
				cache.entrySet().iterator().remove();
			}
			
			cache.put(url, bitmap);
		}
		
		return bitmap;
	}
	
	/**
	 * 캐시를 비활성화한다.
	 * <p>캐시를 비활성화하면 캐시의 내용은 사라진다.
	 */
	public final void disableCache()
	{
		boolean oldCache = cacheEnabled;
		cacheEnabled = false;
		
		// Clears only when caching was on before this call.
		if ((oldCache == true) && (!cacheEnabled))
		{
			// 캐시를 다 지운다.
			cache.clear();
		}
	}
}
