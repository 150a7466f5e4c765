package cynorel.wallpaperchanger.download;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * CacheWriteRequest과 CacheReadResponse를 관리한다.
 * <p>웬만하면 이 클래스에 대해 사람들은 접근 불가이다.
 *
 */
final class ResponseCacheImpl extends ResponseCache
{
	/**
	 * 부모 캐시 관리자
	 */
	final CacheManager manager;
	
	/**
	 * 캐시 파일을 수정 시간순으로 정렬하는 비교자
	 */
	private Comparator c;
	
	/**
	 * One file per URI inside manager.cacheDir; get and put are synchronized on this object, so a
	 * trim in put never runs alongside a lookup in get.
	 */
	ResponseCacheImpl(CacheManager m)
	{
		manager = m;

		c = new LastModifiedComparator(this);
	}
	
	private String cacheFileName(URI uri)
	{
		// URL-safe Base64 keeps '/' and '+' out of the name, so each URI maps to one file directly
		// inside cacheDir.
		return manager.cacheDir + "/" + Base64.encodeToString(uri.toString().getBytes(), Base64.URL_SAFE);
	}
	
	@Override
	public synchronized final CacheResponse get(URI uri, String r, Map h) throws IOException
	{
		String fileName = cacheFileName(uri);
		// Returning null on a miss makes the connection go to the network.
		return new File(fileName).exists() ? new CacheReadResponse(this, fileName) : null;
	}

	@Override
	public synchronized final CacheRequest put(URI uri, URLConnection conn)
	{
		// 캐시 디렉토리 체크
		manager.cacheDir.mkdirs();
		
		// 현재 캐시된 현황을 조사
		File[] c = manager.cacheDir.listFiles();
		// Sums the bytes already on disk before the new entry is written, so the incoming body is
		// not counted against the limit.
		long cacheUsage = 0;
		for (File f : c)
		{
			cacheUsage += f.length();
		}
		
		// 캐시된 용량이 정해진 용량보다 크면 캐시를 날린다.
		if (cacheUsage > manager.cacheSize)
		{
			// 오래된 파일부터 지우도록 수정 시간순으로 정렬한다.
			Arrays.sort(c, this.c);
			
			// Deletes oldest first until usage is at or below cacheSize; at least one file is
			// removed once the limit is exceeded.
			int k = 0;
			
			do
			{
				File f = c[k++];
				cacheUsage -= f.length();
				f.delete();
			}
			while (cacheUsage > manager.cacheSize);
		}
		
		String fileName = cacheFileName(uri);
		return new CacheWriteRequest(this, fileName, conn.getHeaderFields());
	}
}
