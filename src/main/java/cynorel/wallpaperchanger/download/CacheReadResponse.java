/*
 * Reads back a cache file whose front holds the header map serialized by CacheWriteRequest,
 * exposing that map as the headers and the same open file stream as the body.
 */
package cynorel.wallpaperchanger.download;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.CacheResponse;
import java.util.Map;

final class CacheReadResponse extends CacheResponse
{
	final ResponseCacheImpl outer;
	
	private FileInputStream is;
	private Map h;

	@SuppressWarnings("unchecked")
	CacheReadResponse(ResponseCacheImpl outer, String cacheFileName) throws IOException
	{
		this.outer = outer;
		is = new FileInputStream(cacheFileName);
		
		// 저장된 헤더를 역직렬화한다.
		try
		{
			// The header map must be read first, before the body is read from the same stream.
			h = (Map) new java.io.ObjectInputStream(is).readObject();
		}
		catch (ClassNotFoundException e)
		{
			// 클래스를 찾지 못하면 런타임 예외로 바꿔 던진다.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public final InputStream getBody()
	{
		return is;
	}

	@Override
	public final Map getHeaders()
	{
		return h;
	}
}
