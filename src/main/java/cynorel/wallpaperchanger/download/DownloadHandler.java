package cynorel.wallpaperchanger.download;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Each message carries one boolean flag in its Bundle, checked in the order canceldlg,
 * noticallback, downcomplete, downfail; each branch stops the timer, closes the dialog and calls
 * the callback once.
 */
final class DownloadHandler extends Handler
{
	final ImageSearchController outer;
	
	DownloadHandler(ImageSearchController c)
	{
		outer = c;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// The dialog closes with the first answer; a timeout or result that comes after it is dropped.
		if (outer.progressDialog == null) return;

		if (msg.getData().getBoolean("canceldlg", false))
		{
			// 타이머를 취소한다.
			if (outer.timer != null)
			{
				outer.timer.cancel();
				// Set to null so later messages skip the cancel.
				outer.timer = null;
			}
			
			// 기존 프로그레스 다이얼로그를 닫는다.
			outer.progressDialog.cancel();
			// Timeout or failed search, so the callback gets null.
			outer.progressDialog = null;
			
			// 콜백 호출
			if (outer.callback != null) outer.callback.onResult(null);
		}
		else if (msg.getData().getBoolean("noticallback", false))
		{
			// 타이머를 취소한다.
			if (outer.timer != null)
			{
				outer.timer.cancel();
				outer.timer = null;
			}
			
			// 기존 프로그레스 다이얼로그를 닫는다.
			outer.progressDialog.cancel();
			// The callback gets results as filled by ImageSearchTask, possibly empty.
			outer.progressDialog = null;

			// 콜백 호출
			if (outer.callback != null) outer.callback.onResult(outer.results);
		}
		else if (msg.getData().getBoolean("downcomplete", false))
		{
			// 타이머를 취소한다.
			if (outer.timer != null)
			{
				outer.timer.cancel();
				outer.timer = null;
			}
			
			// 화면에 보이는 프로그래스 다이얼로그를 닫는다.
			if (outer.progressDialog != null) outer.progressDialog.cancel();
			outer.progressDialog = null;
			
			// 가짜 목록을 만든다. 콜백함수를 재사용하기 위함.
			if (outer.callback != null)
			{
				// The single item's linkUrl carries the saved local file path, not a web URL.
				ArrayList<ImageItem> fakelist = new ArrayList<ImageItem>();
				ImageItem fakeitem = new ImageItem();
				// 다운로드된 모바일 기기의 파일 이름을 전달한다.
				fakeitem.linkUrl = outer.downloadedPath;
				fakelist.add(fakeitem);
				outer.callback.onResult(fakelist);
			}
		}
		else if (msg.getData().getBoolean("downfail", false))
		{
			// 타이머를 취소한다.
			if (outer.timer != null)
			{
				outer.timer.cancel();
				outer.timer = null;
			}

			// 화면에 보이는 프로그래스 다이얼로그를 닫는다.
			if (outer.progressDialog != null) outer.progressDialog.cancel();
			// A failed download passes null, the same as a timeout.
			outer.progressDialog = null;

			// 콜백 호출
			if (outer.callback != null) outer.callback.onResult(null);
		}

		super.handleMessage(msg);
	}
}
