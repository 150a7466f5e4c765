package cynorel.wallpaperchanger.download;

import java.util.ArrayList;

/**
 * 검색하거나 내려받은 이미지 목록을 돌려받는 콜백 함수 형태를 제공
 */
public interface SearchResultCallback
{
	/**
	 * collection is null on timeout or failure; after a download it holds one item whose linkUrl
	 * is the saved file path.
	 */
	public void onResult(ArrayList<ImageItem> collection);
}
