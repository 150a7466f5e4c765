/*
 * Forwards a row click to MyFileListView.openEntry, using the adapter id as the position. The
 * boolean result is discarded.
 */
package cynorel.wallpaperchanger.folder;

import android.view.View;
import android.widget.AdapterView;

final class FileClickListener implements AdapterView.OnItemClickListener {
	final MyFileListView listView;
	FileClickListener(MyFileListView listView){
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, 
			long id) {
		listView.openEntry(id);
	}

}
