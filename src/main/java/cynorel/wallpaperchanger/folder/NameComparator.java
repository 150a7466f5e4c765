/*
 * Orders File objects with directories before files, then by name, ignoring case. This is the
 * default sort in MyFileListView.loadDirectory.
 */
package cynorel.wallpaperchanger.folder;

import java.io.File;
import java.util.Comparator;

final class NameComparator implements Comparator{
	final MyFileListView listView;
	NameComparator(MyFileListView listView){
		this.listView = listView;
	}

	@Override
	public final int compare(Object object, Object object2) {
		File f1 = (File)object;
        File f2 = (File)object2;
        String name1 = f1.getName();
        String name2 = f2.getName();
        boolean dir1 = f1.isDirectory();
        boolean dir2 = f2.isDirectory();
        int result = 0;
        
        // A directory sorts before any file. Two directories or two files are both compared by
        // name ignoring case.
        if (dir1 && !dir2) {
            result = -1;
        }
        else if (!dir1 && dir2) {
            result = 1;
        }
        else if (dir1 && dir2) {
            result = name1.compareToIgnoreCase(name2);
        }
        else {
            result = name1.compareToIgnoreCase(name2);
        }
        return result;
	}
}
