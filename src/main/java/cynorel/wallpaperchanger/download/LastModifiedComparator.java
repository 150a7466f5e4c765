package cynorel.wallpaperchanger.download;

import java.io.File;
import java.util.Comparator;

/**
 * 로컬 파일 수정 시간순으로 오름차순 (과거 -> 미래) 비교를 수행한다.
 *
 */
final class LastModifiedComparator implements Comparator
{
	final ResponseCacheImpl outer;

	/**
	 * Orders ascending by lastModified, so index 0 after sorting is deleted first; a missing file
	 * reports 0 and sorts first.
	 */
	LastModifiedComparator(ResponseCacheImpl c)
	{
		outer = c;
	}
	
	/**
	 * o1 < o2: return < 0
	 * <p>o1 = o2: return == 0
	 * <p>o1 > o2: return > 0
	 * @param o1 캐시된 파일
	 * @param o2 다른 파일
	 * @return the result of comparing o1 and o2
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		// o1, o2를 실제 파일 객체로 캐스팅한다.
		File f1 = (File) o1;
		// Equal times keep their listFiles order, since Arrays.sort on objects is stable.
		File f2 = (File) o2;
		
		// o1과 o2의 수정시간을 비교해서 값을 돌려준다.
		return Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
	}

}
