package cynorel.wallpaperchanger.download;

import android.content.Context;

import java.io.File;
import java.net.ResponseCache;

/**
 * HttpURLConnection으로 부터 내려받은 내용을 임시로 저장해두었다가
 * 다시 내려받을 때 빠른 액세스를 돕는 클래스
 *
 */
public final class CacheManager
{
	// 유일한 인스턴스
	private static CacheManager instance = new CacheManager();
	
	private ResponseCache responseCache;
	
	/**
	 * 캐시로 저장할 디렉토리
	 */
	File cacheDir = null;
	
	/**
	 * 캐시 용량. 초기화할 때 2MB로 설정한다.
	 */
	long cacheSize = 0;
	
	/**
	 * The single instance is built when the class loads; its constructor creates the
	 * ResponseCacheImpl but does not install it.
	 */
	public static CacheManager getInstance()
	{
		return instance;
	}
	
	private CacheManager()
	{
		responseCache = new ResponseCacheImpl(this);
	}
	
	/**
	 * URLConnection을 캐시하기 위한 각종 초기화를 수행하고
	 * 활성화 여부와 용량 설정을 한다.
	 * @param c 캐시 디렉토리를 얻을 컨텍스트
	 */
	final void initialize(Context c)
	{
		// Only compares against this object's cache, so a different default cache would be
		// replaced here.
		if (!isCacheActive(false))
		{
			// 이미 활성화 되어 있으면 다시 설정하지 않는다.
			cacheDir = new File(c.getCacheDir()+"/jurlcaches");
			// 1024*1024*2 = 2,097,152 bytes, the limit ResponseCacheImpl.put trims the cache
			// directory to.
			cacheSize = 1024*1024*2;
			
			if ((cacheDir == null) || (cacheSize == 0))
			{
				// 용량과 디렉토리 설정을 안해주면 문제가 생긴다.
				throw new IllegalStateException("CacheDir and CacheSize must be set.");
			}
			
			// From here every URLConnection in the process consults responseCache.
			ResponseCache.setDefault(responseCache);
		}
	}

	/**
	 * 이 캐시 객체가 활성화 되어 있는지 알려준다.
	 * @param useCheck true로 하면 어떤 캐시 객체든 기본 캐시로 설정되어 있으면
	 * true가 돌아온다. false로 하면 이 캐시 객체가 기본 캐시일 때만 true가 돌아온다.
	 * 
	 * @return 현재 활성화 되어 있으면 true
	 */
	final boolean isCacheActive(boolean useCheck)
	{
		ResponseCache r = ResponseCache.getDefault();
		
		if (((useCheck) && (r != null)) || (r == responseCache))
		{
			return true;
		}
		return false;
	}
}
