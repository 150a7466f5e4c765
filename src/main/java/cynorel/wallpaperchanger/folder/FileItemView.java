/*
 * Row view for the folder list, inflated from R.layout.folderitem. It shows an icon, a name, a
 * size and a favourite star. The constructor fills the row from a FileEntry, and FileAdapter then
 * adjusts icon, name, File and star through the setters. The favourite area is shown only for
 * directories, and its click is handled by FavoriteClickListener, which reads file and
 * favoriteIcon directly.
 */
package cynorel.wallpaperchanger.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cynorel.wallpaperchanger.R;

import java.io.File;

public final class FileItemView extends LinearLayout {

	private LayoutInflater inflater = null;
	private Context context = null;
	private ImageView iconView;
	private LinearLayout favoriteContainer;
	/**
	 * Package-visible so FavoriteClickListener can switch the star image after a toggle.
	 */
	ImageView favoriteIcon;
	private TextView nameView;
	private ImageView toolIcon;
	private TextView sizeView;
	private LinearLayout removeButton;
	/**
	 * Set through setFile. FavoriteClickListener reads it to get the path to store.
	 */
	File file = null;

	public FileItemView(Context context, FileEntry fileEntry) {
        super(context);
        
        this.context = context;
        // The field starts null, so the inflater is looked up for each new row.
        if (inflater == null) {
            inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        }
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(
            R.layout.folderitem, null);
        iconView = (ImageView)linearLayout.findViewById(R.id.ivIcon);
        favoriteContainer = (LinearLayout)linearLayout.findViewById(R.id.lyFavoriteFolder);
        favoriteIcon = (ImageView)linearLayout.findViewById(R.id.ivFavoriteFolder);
        nameView = (TextView)linearLayout.findViewById(R.id.tvFileName);
        toolIcon = (ImageView)linearLayout.findViewById(R.id.ivTool);
        sizeView = (TextView)linearLayout.findViewById(R.id.tvFileSize);
        removeButton = (LinearLayout)linearLayout.findViewById(R.id.lyRemove);
        iconView.setImageDrawable(fileEntry.getIcon());
        nameView.setText(fileEntry.getPath());
        // Hidden for file rows and the "." and ".." rows. updateDetails shows it again when a
        // directory File is supplied.
        if (!fileEntry.isDirectory()) {
        	favoriteContainer.setVisibility(View.GONE);
        }
        updateDetails(fileEntry.getFile());
        addView(linearLayout);
    }
	
	/**
	 * Does nothing beyond hiding the remove button when file is null, so the "." and ".." rows
	 * keep their constructor state. Files get a size text, and directories get an empty size and a
	 * favourite click handler.
	 */
	private void updateDetails(File file) {
		String fileName = nameView.getText().toString();
    	removeButton.setVisibility(View.GONE);
		if (file != null) {
			if (!file.isDirectory()) {
				// Sizes of 1024 bytes and up are shown in whole kilobytes using integer division.
				// For example, 2560 bytes gives "2KB", and 900 bytes gives "900B".
				if (file.length() >= 1024) {
					int size = (int)(file.length() / 1024);
					sizeView.setText(size + "KB");
				} else {
					sizeView.setText(file.length() + "B");
				}
				favoriteContainer.setVisibility(View.GONE);
				removeButton.setOnClickListener(new EmptyClickListener(this));
			} else {
	    		removeButton.setVisibility(View.GONE);
	    		favoriteContainer.setVisibility(View.VISIBLE);
				sizeView.setText("");
				

				favoriteContainer.setOnClickListener(new FavoriteClickListener(this));
			}
		}
	}
	
    public final void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }
    
    public final void setFile(File file) {
    	this.file = file;
    	this.updateDetails(file);
    }
    
    /**
     * The name is wrapped in <b> and parsed with Html.fromHtml. Any markup characters in the file
     * name are therefore read as HTML too.
     */
    public final void setName(String fileName) {
    	String htmlString = "<b>" + fileName + "</b>";
        this.nameView.setText(Html.fromHtml(htmlString));
    }
    
    public final void setFavorite(boolean on) {
    	if(on){
    		this.favoriteIcon.setImageResource(R.drawable.favorite_on);
    	}
    	else{
    		this.favoriteIcon.setImageResource(R.drawable.favorite_off);
    	}
    }
    
    public final void setDisplayName(String fileName) {
        this.nameView.setText(fileName);
        
        // The "." and ".." entries can never be favourited, so their star area is hidden.
        if (".".equals(fileName) || "..".equals(fileName)) {
        	favoriteContainer.setVisibility(View.GONE);
        }
    }
}
