/*
 * Item-selection listener for MyFileListView whose callbacks do nothing, so selection changes made
 * by keys or focus have no effect.
 */
package cynorel.wallpaperchanger.folder;

import android.view.View;
import android.widget.AdapterView;

final class FileSelectedListener implements AdapterView.OnItemSelectedListener  {

    final MyFileListView listView;

    FileSelectedListener(MyFileListView fileListView) {
        listView = fileListView;
    }
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, 
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
	
}
