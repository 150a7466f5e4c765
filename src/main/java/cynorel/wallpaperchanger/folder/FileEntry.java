/*
 * One row of the folder list: its label, its File (null for the current-directory and up-one-level
 * rows), its icon and whether it is a directory. compareTo orders entries by label, ignoring case.
 */
package cynorel.wallpaperchanger.folder;

import android.graphics.drawable.Drawable;

import java.io.File;

public final class FileEntry implements Comparable {
	private String path;
	private File file;
	private Drawable icon;
	private boolean selectable;
	private boolean directory;
	
	/**
	 * Fields are first given defaults and then overwritten by the arguments. selectable is left
	 * true.
	 */
	public FileEntry(String p, File f, Drawable i, boolean d) {
		this.path = "";
		this.file = null;
		this.selectable = true;
		this.directory = false;
		
		this.icon = i;
		this.path = p;
		this.file = f;
        this.directory = d;
	}
	
	public final String getPath() {
		return this.path;
	}
	
    public final File getFile() {
        return this.file;
    }
    
    public final Drawable getIcon() {
        return this.icon;
    }
    
    @Override
    public final int compareTo(Object o) {
        FileEntry other = (FileEntry)o;
        if(this.path != null)
            return this.path.compareToIgnoreCase(other.path);
        else
            throw new IllegalArgumentException();
    }
    
    public final boolean isDirectory() {
        return this.directory;
    }
}
