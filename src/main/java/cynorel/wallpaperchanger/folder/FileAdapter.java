/*
 * BaseAdapter that turns the FileEntry list built by MyFileListView into FileItemView rows. For
 * each row it chooses an icon by file extension, marks the selected row with a "_sel" icon and a
 * bold name, and shows the favourite star from Setting.favoriteStore. The selection comes from
 * setSelectedFromPath. If that was never set, it comes from the "SelectedFile" value in the
 * "saveoptiondata" preferences.
 */
package cynorel.wallpaperchanger.folder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cynorel.wallpaperchanger.R;
import cynorel.wallpaperchanger.Setting;
import cynorel.wallpaperchanger.db.FavoriteItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileAdapter extends BaseAdapter{
	private Context context;
	private List items;
	/**
	 * Updated by getView to the position of the row last drawn as selected.
	 */
	private int selectedPosition;
	/**
	 * Bare file name to highlight. Empty means the stored preference decides instead.
	 */
	public String selectedName;
	private FileNameUtil nameUtil;
	
	public FileAdapter(Context ctx){
		this.items = new ArrayList();
		this.selectedPosition = 0;
		this.selectedName = "";
		this.nameUtil = new FileNameUtil();
		
		this.context = ctx;
	}
	
	/**
	 * Case-sensitive suffix test. An empty endings array gives false.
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
	 * Keeps only the text after the last "/". For example, "/sdcard/Pictures/a.jpg" becomes
	 * "a.jpg". The loop stops once indexOf finds no more slashes.
	 */
	public final void setSelectedFromPath(String path){
    	int pos = 1;
    	while(pos >= 0){
    		pos = path.indexOf("/");
    		
    		if(pos >= 0){
    			if(path.length() > 0){
    				path = path.substring(pos+1);
    			}
    		}
    	}
    	selectedName = path;
    }
	
	/**
	 * Keeps the caller's list rather than a copy. MyFileListView clears and refills that same list
	 * on each load.
	 */
	public final void setItems(List list){
		items = list;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id equals the position, and openEntry relies on this to index its entries.
		return pos;
	}
	
	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		FileItemView fileItemView;
		// A new row view is built only when no recycled view is passed in. Every field below is
		// then overwritten, so a reused view shows the current entry.
		if (v == null) {
			fileItemView = new FileItemView(context, (FileEntry)items.get(pos));
        } else {
        	fileItemView = (FileItemView)v;
        }
		
		int selectedColor;
    	String pName = ((FileEntry)items.get(pos)).getPath();
    	// Directory rows carry a leading "/" when the list is relative to a non-root directory. It
    	// is dropped so the name matches selectedName.
    	if(pName.subSequence(0, 1).equals("/")){
    		pName = pName.substring(1);
    	}
    	
    	fileItemView.setIcon(((FileEntry)items.get(pos)).getIcon());
    	
    	// Checks extension groups in order: text, image, audio, web, movie, then the fallback. The
    	// first group that matches picks the highlight icon, mirroring the plain icons chosen in
    	// MyFileListView.loadDirectory.
    	boolean exist = endsWithAny(pName, context.getResources().getStringArray(R.array.fileEndingText));
		if (exist) {
			selectedColor = R.drawable.text_sel;
		} else{
			exist = endsWithAny(pName, context.getResources().getStringArray(R.array.fileEndingImages));
			if(exist){
				selectedColor = R.drawable.picture_sel;
			}
			else{
				exist = endsWithAny(pName, context.getResources().getStringArray(R.array.fileEndingAudio));
				if(exist){
					selectedColor = R.drawable.audio_sel;
				}
				else{
					exist = endsWithAny(pName, context.getResources().getStringArray(R.array.fileEndingWebText));
					if(exist){
						selectedColor = R.drawable.web_sel;
					}
					else{
						exist = endsWithAny(pName, context.getResources().getStringArray(R.array.fileEndingMovie));
						if(exist){
							selectedColor = R.drawable.movie_sel;
						}
						else{
							selectedColor = R.drawable.etc_sel;
						}
					}
				}
			}
		}
    	
		// The selected row gets the highlighted icon and a bold name, and all other rows get the
		// plain name. The highlighted icon replaces the one set from the entry just above.
		if(selectedName.equals(pName)){
			fileItemView.setIcon(this.context.getResources().getDrawable(selectedColor));
			selectedPosition = pos;
			fileItemView.setName(pName);
		} else {
			// The preference is consulted only while no selection has been made in this adapter.
			if(selectedName.length() == 0){
				String selectedFile = context.getSharedPreferences("saveoptiondata", 0).getString("SelectedFile", "");
				if(selectedFile.equals(pName)){
					fileItemView.setIcon(this.context.getResources().getDrawable(selectedColor));
					selectedPosition = pos;
					fileItemView.setName(pName);
				} else {
					fileItemView.setDisplayName(pName);
				}
			} else {
				fileItemView.setDisplayName(pName);
			}
		}

		fileItemView.setFile(((FileEntry)items.get(pos)).getFile());

		// Rows for "." and ".." have no File, so they always show the star as off.
		File targetFile = ((FileEntry)items.get(pos)).getFile();
		if (targetFile != null) {
			FavoriteItem favorite = Setting.favoriteStore.findByPath(targetFile.getAbsolutePath());
			if (favorite.id >= 0) {
				fileItemView.setFavorite(true);
			} else {
				fileItemView.setFavorite(false);
			}
		} else {
			fileItemView.setFavorite(false);
		}
		
		return fileItemView;
    }

}
