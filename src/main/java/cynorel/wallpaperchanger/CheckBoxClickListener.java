package cynorel.wallpaperchanger;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

/**
 * 썸네일의 checkbox를 눌렀을 때, 하는 동작이 정의된 클래스
 */
final class CheckBoxClickListener implements View.OnClickListener {
	
	final FolderGridAdapter owner;

	private final int position;

	CheckBoxClickListener(FolderGridAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		WallpaperState item = ( WallpaperState ) owner.items.get(position);
		boolean bCheck = false;
		for (int j = 0; j < MainActivity.selectedItems.size(); j++) {
			if (MainActivity.selectedItems.get(j).equals(
					"file://" + item.getPath())) {
				bCheck = true;
				break;
			}
		}
		
		// 이미 선택 목록에 있는 항목이면 체크하지 않습니다.
		if (bCheck) {			
			Log.d("jsptest", "no check");
			// The box has already toggled by the time onClick runs, so it is set back to unchecked
			// here.
			if(( ( CheckBox ) v ).isChecked() ) ( ( CheckBox ) v ).setChecked( false );
			return;
		}
		owner.activity.selectedIndex = position;
		MainActivity.toggleImageCheck(owner.activity, position);
	}

}
