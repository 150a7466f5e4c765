/*
 * Orders File objects by length in bytes, smallest first, for the size sort option. Directories
 * are not grouped apart from files.
 */
package cynorel.wallpaperchanger.folder;

import java.io.File;
import java.util.Comparator;

final class SizeComparator implements Comparator
{
	final MyFileListView listView;
	SizeComparator(MyFileListView listView){
		this.listView = listView;
	}
	
	@Override
	public final int compare(Object object, Object object2) {
        File f1 = (File)object;
        File f2 = (File)object2;
        long length1 = f1.length();
        long length2 = f2.length();
        int result = 0;
        
        // Long.compareTo keeps the comparison exact for lengths whose difference would not fit in
        // an int.
        result = Long.valueOf(f1.length()).compareTo(Long.valueOf(f2.length()));
        
        return result;
	}
}
