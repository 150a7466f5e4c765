package cynorel.wallpaperchanger.download;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.util.Map;

/**
 * 내려받은 내용을 로컬 디스크에 저장하기 위한 요청 클래스
 *
 */
final class CacheWriteRequest extends CacheRequest
{
	final ResponseCacheImpl outer;

	private FileOutputStream os;
	
	/**
	 * 캐시 데이터를 임시로 저장할 파일명
	 */
	private final String fileName;
	
	/**
	 * 연결에서 읽어낸 헤더를 모아둔 컬렉션
	 */
	private final Map h;
	
	/**
	 * h is the header map taken from the live connection and written out in getBody.
	 */
	CacheWriteRequest(ResponseCacheImpl outer, String fileName, Map h)
	{
		this.outer = outer;
		this.fileName = fileName;
		this.h = h;
	}

	@Override
	public final void abort()
	{
		// close the stream when aborting
		try
		{
			os.close();
		}
		catch (IOException e)
		{
			// Rethrown unchecked because abort() declares no IOException.
			throw new RuntimeException(e);
		}
	}

	@Override
	public final OutputStream getBody() throws IOException
	{
		// The file starts with the serialized header map; the caller writes the body into the
		// returned stream after it.
		os = new FileOutputStream(fileName);
		new ObjectOutputStream(os).writeObject(h);
		return os;
	}
}
