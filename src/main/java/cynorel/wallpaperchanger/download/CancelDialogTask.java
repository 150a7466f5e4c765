/*
 * Posts a "canceldlg" message to the controller's handler when the 30-second timer fires;
 * DownloadHandler then stops the timer, closes the dialog and passes null to the callback.
 */
package cynorel.wallpaperchanger.download;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class CancelDialogTask extends TimerTask
{
	final ImageSearchController outer;
	
	CancelDialogTask(ImageSearchController c)
	{
		outer = c;
	}
	
	@Override
	public final void run()
	{
		Message msg2 = outer.handler.obtainMessage();
		Bundle dlginfo = new Bundle();
		// 30초가 지난 다이얼로그는 취소시킨다.
		dlginfo.putBoolean("canceldlg", true);
		
		msg2.setData(dlginfo);

		outer.handler.sendMessage(msg2);
	}
}
