/*
 * Orders File objects by last-modified time, oldest first, for the date sort option in
 * MyFileListView.loadDirectory. Directories and files are mixed together, with no grouping.
 */
package cynorel.wallpaperchanger.folder;

import java.io.File;
import java.util.Comparator;

final class DateComparator implements Comparator
{
	final MyFileListView listView;
	DateComparator(MyFileListView listView){
		this.listView = listView;
	}

	@Override
	public final int compare(Object object, Object object2) {
        File f1 = (File)object;
        File f2 = (File)object2;
        long date1 = f1.lastModified();
        long date2 = f2.lastModified();
        int result = 0;
        
        // Long.compareTo is used rather than subtracting the two times, so the difference can
        // never overflow an int.
        result = Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
        
        return result;
	}
}
