/*
 * Android ListView that browses the file system, starting at "/". loadDirectory reads the sort and
 * filter choices from the "saveoptiondata" preferences, sorts the directory's File objects, and
 * builds FileEntry rows with type icons. It then installs a fresh FileAdapter. A click reaches
 * openEntry, which reloads the directory, goes up, enters a subdirectory or records the chosen
 * file. The chosen file can then be read with getSelectedFilePath. entries, currentDir and
 * nameUtil are shared with the listener and comparator classes.
 */
package cynorel.wallpaperchanger.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import cynorel.wallpaperchanger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyFileListView extends ListView {
	/**
	 * The constructor sets this to RELATIVE, and it is never reassigned, so the RELATIVE branches
	 * are the ones that run.
	 */
	private final PathMode pathMode;
	
	/**
	 * Backing list of FileEntry rows, shared with the adapter and with FileLongClickListener.
	 */
	List entries;
    /**
     * Changed only once a directory has been listed successfully.
     */
    File currentDir;
    public Handler handler;
    public Handler secondaryHandler;

    private boolean selectedIsDir;
    private String selectedPath;
    private String selectedName;
    /**
     * Set by loadDirectory even when listing fails, and by openEntry when a directory is opened.
     */
    private String currentAbsolutePath;

    /**
     * When true, plain files are left out, and openEntry enters only directories that contain a
     * subdirectory.
     */
    public boolean hideFiles;
    private FileAdapter adapter;
    /**
     * Label of the row to scroll to after goUp reloads the parent directory.
     */
    private String pendingSelection;
    /**
     * Read by SortKeyComparator during sorting, so it must be set before the first loadDirectory
     * call.
     */
    FileNameUtil nameUtil;
    
    private Context context;
    
    protected AdapterView.OnItemLongClickListener longClickListener;
    protected AdapterView.OnItemClickListener clickListener;
    
    public MyFileListView(Context c, AttributeSet attrs) {
        super(c, attrs);
        
        this.pathMode = PathMode.RELATIVE;
        this.entries = new ArrayList();
        this.currentDir = new File("/");
        this.handler = null;
        this.secondaryHandler = null;
        this.selectedIsDir = true;
        this.selectedPath = "";
        this.selectedName = "";
        this.currentAbsolutePath = "/";
        this.nameUtil = new FileNameUtil();
        this.hideFiles = false;
        this.adapter = null;
        this.pendingSelection = "";
        this.longClickListener = new FileLongClickListener(this);
        this.clickListener = new FileClickListener(this);
        
        // context and nameUtil must be assigned before loadDirectory runs, because loading reads
        // preferences, strings and sort keys through them.
        this.context = c;
        this.loadDirectory(new File("/"));
        this.setSelection(0);
        this.setOnItemLongClickListener(this.longClickListener);
        this.setOnItemClickListener(this.clickListener);
        this.setOnItemSelectedListener(new FileSelectedListener(this));
    }
    
    /**
     * Exact, case-sensitive match on the row label. Returns -1 when no row has that name.
     */
    private int findIndexByName(String fileName) {
        for (int index = 0; index < entries.size(); ++index) {
        	if (((FileEntry)entries.get(index)).getPath().equals(fileName))
        		return index;
        }
    	return -1;
    }
    
    /**
     * Same case-sensitive suffix test as FileAdapter's. An empty array gives false.
     */
    private static boolean endsWithAny(String text, String[] endings) {
    	boolean ends = false;
    	
        for (String e : endings) {
            if (text.endsWith(e)) {
                ends = true;
                break;
            }
        }
        return ends;
    }
    
    /**
     * Non-directories are ignored. If listFiles returns null, as it does for an unreadable
     * directory, the current list and currentDir stay unchanged.
     */
    public final void loadDirectory(File path) {
        if (!path.isDirectory())
            return;
        
        currentAbsolutePath = path.getAbsolutePath();
        
        if (path.listFiles() == null)
            return;
        
        currentDir = path;
        File[] files = path.listFiles();
        
        Drawable icon = null;
        boolean exist;
        // Filter defaults to 1 (all types) and sort defaults to 0 (by name).
        int fileFilterPos = context.getSharedPreferences("saveoptiondata", 0).getInt("FileFilterPos", 1);
        int fileSortPos = context.getSharedPreferences("saveoptiondata", 0).getInt("FileSortPos", 0);
        
        // sort
        if (files != null){
            // Sort values 0 to 3 pick name, date, size or sort-key order. Any other value keeps
            // the order that listFiles returned.
            if(fileSortPos == 0)
            	Arrays.sort(files, new NameComparator(this));
            else if(fileSortPos == 1)
            	Arrays.sort(files, new DateComparator(this));
            else if(fileSortPos == 2)
            	Arrays.sort(files, new SizeComparator(this));
            else if(fileSortPos == 3)
            	Arrays.sort(files, new SortKeyComparator(this));
            
            // The same list object is cleared and refilled, so the old adapter's items change
            // along with it.
            entries.clear();
            entries.add(
            	new FileEntry(
            		context.getString(R.string.current_dir), null,
            		MyFileListView.this.getResources().getDrawable(R.drawable.folder),
            		false)
            );

            // The up-one-level row is left out only at the file-system root.
            if (currentDir.getParent() != null) {
            	entries.add(
            		new FileEntry(
            			context.getString(R.string.up_one_level), null,
            			MyFileListView.this.getResources().getDrawable(R.drawable.uponelevel),
            			false));
            }

            for (File file : files) {
            	boolean isTxt = false;
            	boolean isDir = false;
            	boolean isImg = false;
            	String pName = "";
            	boolean isZip = false;
            	
                // Directories are kept whatever the filter, except ones named ".thumbnails".
                if (file.isDirectory()) {
                	if(file.getName().equals(".thumbnails"))
                		continue;
                	
                    icon = MyFileListView.this.getResources().getDrawable(R.drawable.folder);
                    isDir = true;
                } else if (hideFiles) {
                	continue;
                } else {
                	pName = file.getName();
                	// Names starting with "._" are skipped.
                	if(pName.indexOf("._") == 0)
                		continue;
                	
                	// Filter 0 keeps only text files, 1 keeps all files with an icon by type, 2
                	// keeps only images, and 3 keeps only archives. Files that fail the filter are
                	// skipped with continue.
                	if(fileFilterPos == 0){ //txt
						exist = endsWithAny(pName, getResources().getStringArray(R.array.fileEndingText));
						if (exist) {
							icon = MyFileListView.this.getResources().getDrawable(R.drawable.text);
							isTxt = true;
						} else {
							continue;
						}
					} else if (fileFilterPos == 1){ //all
						exist = endsWithAny(pName, getResources().getStringArray(R.array.fileEndingText));
						if (exist) {
							icon = MyFileListView.this.getResources().getDrawable(R.drawable.text);
							isTxt = true;
						}
						else{
							exist = endsWithAny(pName, getResources().getStringArray(R.array.fileEndingImages));
							if(exist){
								icon = MyFileListView.this.getResources().getDrawable(R.drawable.picture);
								isImg = true;
							}
							else{
								exist = endsWithAny(pName, getResources().getStringArray(R.array.fileEndingAudio));
								if(exist){
									icon = MyFileListView.this.getResources().getDrawable(R.drawable.audio);
								}
								else{
									exist = endsWithAny(pName, getResources().getStringArray(R.array.fileEndingWebText));
									if(exist){
										icon = MyFileListView.this.getResources().getDrawable(R.drawable.web);
									}
									else{
										exist = endsWithAny(pName, getResources().getStringArray(R.array.fileEndingMovie));
										if(exist){
											icon = MyFileListView.this.getResources().getDrawable(R.drawable.movie);
										}
										else{
											icon = MyFileListView.this.getResources().getDrawable(R.drawable.etc);
										}
									}
								}
							}
						}
					} else if (fileFilterPos == 2){ //picture
						exist = endsWithAny(pName, getResources().getStringArray(R.array.fileEndingImages));
						if(exist){
							icon = MyFileListView.this.getResources().getDrawable(R.drawable.picture);
							isImg = true;
						}
						else{
							continue;
						}
					} else if (fileFilterPos == 3){ //Compressed
						exist = endsWithAny(pName, getResources().getStringArray(R.array.fileEndingZip));
						if(exist){
							icon = MyFileListView.this.getResources().getDrawable(R.drawable.etc);
							isZip = true;
						}
						else{
							continue;
						}
					}
                }

                String filePath = null;
                switch (pathMode) {
                case ABSOLUTE:
                	if (isTxt || isDir) {
                		entries.add(new FileEntry(file.getPath(), file, icon, isDir));
                	}
                    break;
                case RELATIVE:
                    filePath = file.getAbsolutePath();
                    // Directory labels are the absolute path minus the current directory's path.
                    // For example, "/sdcard/Pictures" under "/sdcard" becomes "/Pictures", and
                    // "/sdcard" under "/" becomes "sdcard", since "/" has length 1.
                    int pos = currentDir.getAbsolutePath().length();
                    
                    if(isDir){
                    	entries.add(new FileEntry(filePath.substring(pos), file, icon, isDir));
                    }
                    
                    // File rows use the bare name. A directory is added only by the branch above,
                    // because every filter branch here requires a non-directory flag.
                    if(fileFilterPos == 0){ //txt
						if(isTxt)
							entries.add(new FileEntry(file.getName(), file, icon, isDir));
					} else if(fileFilterPos == 1){ //all
						if(!isDir) 
							entries.add(new FileEntry(file.getName(), file, icon, isDir));
					} else if(fileFilterPos == 2){ //picture
						if(isImg)
							entries.add(new FileEntry(file.getName(), file, icon, isDir));
					} else if(fileFilterPos == 3){ 
						if(isZip)
							entries.add(new FileEntry(file.getName(), file, icon, isDir));
					}
                    break;
                }
            }
            
            // A new adapter is created on each load, which also resets its selected name.
            this.adapter = new FileAdapter(context);
            adapter.setItems(entries);
            this.setAdapter(this.adapter);
        }
    }
    
    /**
     * Returns false at the root. Otherwise it stores "/childName" ("childName" when the parent is
     * the root) so the list can scroll back to the directory just left after the parent loads.
     */
    public final boolean goUp() {
    	// Example: from "/sdcard/Pictures", the label becomes "/Pictures", which is how that
    	// folder is labelled inside "/sdcard".
    	boolean goUp = false;
        if (currentDir.getParent() != null) {
            // Rows of the root directory carry no leading slash.
            this.pendingSelection = (currentDir.getParentFile().getParent() == null ? "" : "/") + currentDir.getName();
            this.loadDirectory(currentDir.getParentFile());
            this.setSelectionFromTop(
                MyFileListView.this.findIndexByName(this.pendingSelection), 0);
            goUp = true;
        }
        return goUp;
    }
    
    /**
     * The id is taken as a list position, which matches FileAdapter.getItemId. Returns true only
     * when the opened entry is not a directory, meaning a file was picked.
     */
    public final boolean openEntry(long id) {
    	boolean isFileEx = false;
    	int pos = (int)id;
    	String path = ((FileEntry)entries.get(pos)).getPath();
    	
    	// The first two rows are recognised by their label strings, and they reload the current
    	// directory or go up.
    	if (path.equals(context.getString(R.string.current_dir))) {
            loadDirectory(currentDir);
            return isFileEx;
        }
    	
    	if (path.equals(context.getString(R.string.up_one_level))) {
    		goUp();
            return isFileEx;
        }
    	
    	File sel = null;
    	switch(pathMode){
		case ABSOLUTE:
			sel = new File(((FileEntry)entries.get(pos)).getPath());
			break;
		case RELATIVE:
			sel = new File(currentDir.getAbsolutePath() + ((FileEntry)entries.get(pos)).getPath());
			// Joins with "/", so the file row "a.jpg" in "/sdcard" gives "/sdcard/a.jpg". The
			// adapter then highlights "a.jpg".
			selectedPath = currentDir.getAbsolutePath()+"/"+((FileEntry)entries.get(pos)).getPath();
			selectedName = ((FileEntry)entries.get(pos)).getPath();
			if(adapter != null && !sel.isDirectory()){
				adapter.setSelectedFromPath(selectedPath);
			}
			
			adapter.notifyDataSetChanged();
			break;
		}

    	if (sel != null) {
    		boolean readable = false;

    		// readable becomes true only if the directory directly contains at least one
    		// subdirectory.
    		if (sel.isDirectory() && sel.listFiles() != null) {
    			for (File file : sel.listFiles()) {
    				if (file.isDirectory()) {
    					readable = true;
    					break;
    				}
    			}
    		}

			// With hideFiles off, any directory is entered. With it on, only one that holds a
			// subdirectory is entered.
			if(readable || !hideFiles){
				if(sel.isDirectory())
					this.loadDirectory(sel);
			}
    	}
    	
    	if(sel.isDirectory()){
    		selectedIsDir = true;
    	} else{
    		selectedIsDir = false;
    	}
    	
    	// After a directory is opened, currentAbsolutePath follows selectedPath.
    	if(selectedIsDir)
        	currentAbsolutePath = selectedPath;
    	
    	return !selectedIsDir;
    }
    
    /**
     * Returns "" unless the last entry opened was not a directory.
     */
    public final String getSelectedFilePath() {
        String path = "";

        if(selectedIsDir){
        	path = "";
        }else{
        	path = selectedPath;
        }
        
        return path;
    }
    
    public final String getCurrentDirPath(){
    	String path = currentDir.toString();
    	
    	return path;
    }
    
    /**
     * Redraws rows from the current entries without rereading the directory.
     */
    public final void refresh()
    {
        adapter.notifyDataSetChanged();
    }
}
