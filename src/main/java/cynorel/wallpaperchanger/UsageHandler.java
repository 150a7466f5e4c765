/*
 * Message handler that shows a one-time usage notice and restores saved scroll positions. The
 * notice appears only when the lng resource is "kor" or "eng" and settings report a first start.
 * The first start is marked done before the dialog is built, so the notice is not shown again. Its
 * text is put together as HTML. Then a non-negative saved folder position moves the folder grid
 * and rebuilds the image grid for that folder, and a non-negative saved image position scrolls the
 * image grid.
 */
package cynorel.wallpaperchanger;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

final class UsageHandler extends Handler
{
	final MainActivity activity;

	UsageHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage( Message message )
	{
		if ( activity.getString(R.string.lng).equals("kor") || activity.getString(R.string.lng).equals("eng") )
		{
			if (activity.settings.isFirstStart(activity.getApplicationContext()))
			{
				activity.settings.markFirstStartDone(activity.getApplicationContext());

				Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            dialog.setContentView( R.layout.notice );

	            TextView noticeText = (TextView)dialog.findViewById( R.id.tvNotice );
	            String notice = "";
	            // "kor" gets the steps plus notes. The only other value that reaches here, "eng",
	            // gets just the four steps.
	            if ( activity.getString(R.string.lng).equals("kor") )
	            {
	            	notice += "<b><font color='#ffffff'>배경화면 체인저 사용방법</font></b><br><br>";
		            notice += "<font color='#ffffff'>1. 배경화면 변경 주기를 선택합니다.</font><br>";
		            notice += "<font color='#ffffff'>2. 이미지 맞춤 방식을 선택합니다.</font><br>";
		            notice += "<font color='#ffffff'>3. 배경화면으로 사용할 이미지를 선택합니다.</font><br>";
		            notice += "<font color='#ffffff'>4. <b>자동 변경 스위치 킵니다.(우측 상단 스위치 버튼)</b></font><br><br><br>";
		            notice += "<b><font color='#ffffff'>참고사항</font></b><br><br>";
		            notice += "<font color='#ffffff'>  - 배경화면 변경 주기는 간격이 아니라 시간을 기준으로 합니다.</font><br>";
		            notice += "<font color='#ffffff'>   ex)1시간 선택시 정각 1시, 2시, 3시.... 에 배경화면이 변경됩니다.</font><br>";
		            notice += "<font color='#ffffff'>  - 설정창에서 기본 배경화면을 설정해 두시면 자동변경 스위치를 끌때 기본 이미지를 적용합니다.</font><br>";
	            }
	            else
	            {
	            	notice += "<b><font color='#ffffff'>Wallpaper changer Usage</font></b><br><br>";
		            notice += "<font color='#ffffff'>1. Select interval.</font><br>";
		            notice += "<font color='#ffffff'>2. Select fitting.</font><br>";
		            notice += "<font color='#ffffff'>3. Select images to use for background image.</font><br>";
		            notice += "<font color='#ffffff'>4. <b>Turn on Auto change button.(It is located on right top side)</b></font><br>";
	            }

	            noticeText.setText( Html.fromHtml(notice) );

	            ImageView close = (ImageView)dialog.findViewById(R.id.ivClose);
	            close.setOnClickListener( new DismissClickListener2(this, dialog) );

				LayoutParams params = new LayoutParams();
				// Copying the current attributes keeps every setting except width and height,
				// which are stretched to fill the screen. They are applied after show().
				params.copyFrom(dialog.getWindow().getAttributes());
				params.width = LayoutParams.FILL_PARENT;
				params.height = LayoutParams.FILL_PARENT;

	            dialog.show();
				dialog.getWindow().setAttributes(params);
			}
		}

		if ( activity.folderScrollPos >= 0 )
		{
			GridView gridView = (GridView)activity.findViewById(R.id.gvFolderList);
			gridView.setSelection( activity.folderScrollPos );

			// folderScrollPos also indexes folderPaths, so the restored position becomes
			// currentFolder. Invalidating the image adapter makes it count and lay out the new
			// folder again.
			activity.currentFolder = (String)activity.folderPaths.get(activity.folderScrollPos);
			activity.imageAdapter.notifyDataSetInvalidated();
			activity.folderAdapter.notifyDataSetChanged();
		}

		if ( activity.imageScrollPos >= 0 )
		{
			activity.imageGrid.setSelection( activity.imageScrollPos );
		}

		super.handleMessage( message );
	}
}
