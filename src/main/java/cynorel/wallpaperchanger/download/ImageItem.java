package cynorel.wallpaperchanger.download;

import android.graphics.Bitmap;

/**
 * 이미지 정보 객체
 * 
 *
 */
public final class ImageItem
{
	/**
	 * 썸네일 이미지 경로
	 */
	public String thumbnailUrl = "";
	
	/**
	 * 이미지가 가리키는 실제 이미지 경로
	 */
	public String linkUrl = "";
	
	/**
	 * 내려받은 비트맵 객체
	 */
	public Bitmap bitmap = null;
}
