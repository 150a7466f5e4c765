package cynorel.wallpaperchanger.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import cynorel.wallpaperchanger.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 사용법<br>
 * Controller 객체를 생성한다. 생성자에서 반드시 현재 액티비티를 명시한다.
 * 생성한 객체의 값을 참고하려면 처리된 설정 다이얼로그 이후 부터다.
 * 생성된 컨트롤러 객체에 콜백함수를 지정하고 startDownload()를 호출한다.
 * 
 *
 */
public final class ImageSearchController
{
	/**
	 * 검색한 결과 이미지의 리스트를 가진다.
	 */
	ArrayList<ImageItem> results = null;
	
	/**
	 * 검색이 끝난 뒤 화면으로 돌아갈 콜백 지정
	 */
	SearchResultCallback callback = null;

	/**
	 * 다이얼로그 띄울 때 컨텍스트
	 */
	Context context = null;
	
	/**
	 * 진행상황 다이얼로그
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * 핸들러
	 */
	Handler handler = null;
	
	/**
	 * 다이얼로그 끄기 위한 타이머
	 */
	Timer timer = null;
	
	/**
	 * 검색한 키워드
	 */
	private String pendingKeyword = "";
	
	/**
	 * 이미지 검색 태스크
	 */
	private ImageSearchTask searchTask = null;
	
	/**
	 * 지금 검색한 페이지 번호
	 */
	int page = 1;
	
	/**
	 * 총 결과 건수.
	 */
	int total = 0;
	
	/**
	 * 성공적으로 다운받아 저장한 파일 이름
	 */
	public String downloadedPath = "";
	
	/**
	 * The handler binds to the constructing thread's Looper, so this must be built on a thread
	 * that has one, since DownloadHandler touches the dialog.
	 */
	public ImageSearchController(Context c)
	{
		context = c;
		
		// 지금 스레드를 주인으로 해서 핸들러를 만든다.
		handler = new DownloadHandler(this);
	}
	
	public final void setCallback(SearchResultCallback c)
	{
		callback = c;
	}
	
	/**
	 * Starts nothing and returns false once page has reached total; page 1 or below always starts.
	 */
	public final boolean startDownload(String keyword, boolean usecache)
	{
		// 1 페이지 또는 다음 페이지가 여전히 있으면 내려받음
		if ((page <= 1) || (page < total))
		{
			String title = context.getString(R.string.image_down);
			String msg = context.getString(R.string.image_down_msg);
			// 프로그래스 다이얼로그를 생성
			progressDialog = ProgressDialog.show(context, title, msg, true);
			
			// 타이머 쓰레드를 생성
			timer = new Timer();
			// First fires after 30000 ms and repeats every 30000 ms until DownloadHandler cancels
			// the timer.
			timer.scheduleAtFixedRate(new CancelDialogTask(this), 30000l, 30000l);
			
			ImageDownloadTask task = new ImageDownloadTask(this);
			task.setUseCache(usecache);
			// The keyword is handed to ImageDownloadTask, which loads it as an image URL.
			task.execute(keyword);
			
			return true;
		}
		
		// 최종 페이지까지 다 왔음
		return false;
	}
}
