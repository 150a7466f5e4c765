/*
 * Handles a long press on a row. It reads the entry's label and the current directory path, then
 * returns without acting on either.
 */
package cynorel.wallpaperchanger.folder;

import android.view.View;
import android.widget.AdapterView;

final class FileLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyFileListView listView;
	FileLongClickListener(MyFileListView listView){
		this.listView = listView;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos, long id){
		String path = ((FileEntry)listView.entries.get((int)id)).getPath();
		String rootPath = listView.currentDir.getAbsolutePath();
		// Returning true marks the long press as handled.
		return true;
	}
}
