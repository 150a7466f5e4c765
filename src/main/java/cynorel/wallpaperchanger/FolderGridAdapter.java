/*
 * Grid adapter that shows image cells in one of two modes, chosen by the activity's currentFolder.
 * When currentFolder equals folderLabel, the grid shows every selected image in list order, then
 * one folder cell per saved favorite while auto change is on. Otherwise it shows the images whose
 * folder equals currentFolder, plus a trailing add cell in the download folder. getCount, getItem
 * and getView each walk the shared items list again to map a grid position to a list index.
 * getView relies on addPosition having been set by an earlier getCount.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cynorel.wallpaperchanger.db.FavoriteItem;

final class FolderGridAdapter extends BaseAdapter
{
    private Context context;
    private int cellLayout;
    private LayoutInflater inflater;
    /**
     * List of WallpaperState records for all folders. Grid positions are mapped onto it by
     * filtering on folder or on selection.
     */
    ArrayList items;
	/**
	 * Grid position of the download folder's add cell. Only getCount writes it.
	 */
	int addPosition;
	final MainActivity activity;
    private WallpaperUtils helper;

    // Constructor
    public FolderGridAdapter(MainActivity activity, Context c, ArrayList items )
    {
    	addPosition = 0;
    	helper = new WallpaperUtils();
        this.activity = activity;
    	this.context = c;
        this.cellLayout = R.layout.folder_cell;
        this.items = items;
        inflater = (LayoutInflater)this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public final int getCount()
    {
		int count = 0;
    	if ( activity.currentFolder.equals(activity.folderLabel) )
		{
	        for( int i = 0; i < items.size(); i++ )
	        {
		    	if ( ((WallpaperState)items.get(i)).isSelected() )
		    	{
		    		count++;
		    	}
	        }

            // Favorite cells count only while auto change is on. For example, 3 selected images
            // and 2 favorites give 5 cells, or 3 cells with auto change off.
            if ( activity.autoChangeOn )
            {
	            count += activity.savedItems.size();
            }
		}
		else
		{
	        for( int i = 0; i < items.size(); i++ )
	        {
		        if ( ((WallpaperState)items.get(i)).getFolder().equals( activity.currentFolder ) )
		        {
		            count++;
		        }
	        }

	        // The add cell goes after the folder's images. For example, 4 download images give
	        // addPosition 4 and a count of 5.
	        if ( activity.currentFolder.equals(activity.downloadFolder) )
	        {
	        	addPosition = count;
	        	count++;
	        }
		}
    	
        return count;
    }

    public final Object getItem( int index )
    {
        WallpaperState data = null;

    	if ( activity.currentFolder.equals(activity.folderLabel) )
		{
    		int position = 0;
    		
	        for( int i = 0; i < items.size(); i++ )
	        {
		    	if ( ((WallpaperState)items.get(i)).isSelected() )
		    	{
		    		if ( index == position )
		    		{
		    			return items.get( i );
		    		}
		    		
		    		position++;
		    	}
	        }

	        if ( activity.autoChangeOn )
	        {
		        for( int i = 0; i < activity.savedItems.size(); i++ )
		        {
		    		if ( index == position )
		    		{
		    			// Favorite cells have no stored record, so a fresh WallpaperState is built
		    			// that carries only the favorite's path as its folder.
		    			data = new WallpaperState();
		    			data.setFolder( ((FavoriteItem)activity.savedItems.get( i )).path );
		    			return data;
		    		}
		        	
		    		position++;
		        }
	        }
		}
		else
		{
			int counter = 0;
	        for( int i = 0; i < items.size(); i++ )
	        {
		        if ( ((WallpaperState)items.get(i)).getFolder().equals( activity.currentFolder ) )
		        {
		        	if ( counter == index )
		        	{
		        		data = (WallpaperState)items.get( i );
		        		break;
		        	}
		        	
		            counter++;
		        }
	        }
		}

    	// When nothing matched, as for the add cell position, index is used as a raw position in
    	// items.
    	if ( data == null )
    	{
    		data = (WallpaperState)items.get( index );
    	}

    	return data;
    }

    public final long getItemId( int i )
    {
        return i;
    }

    public final View getView( int index, View view, ViewGroup viewgroup )
    {
        // A recycled view keeps the visibility, sizes and listeners its last cell set, so all of
        // these are reset on each call.
        if ( view == null )
        {
            view = inflater.inflate( R.layout.folder_cell, viewgroup, false );
        }

        // update the layout to existing column width
        android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        layoutparams.width = activity.columnWidth;
        // Cells are 4:3, so a column width of 200 gives a height of 150. The background layout is
        // sized the same way.
        layoutparams.height = (int)((float)activity.columnWidth * 0.75f);
        view.setLayoutParams( layoutparams );
        
        LinearLayout bg = (LinearLayout)view.findViewById(R.id.lyImageCellBg);
        layoutparams = bg.getLayoutParams();
        layoutparams.width = activity.columnWidth;
        layoutparams.height = (int)((float)activity.columnWidth * 0.75f);
        bg.setLayoutParams( layoutparams );

        LinearLayout adButtons= (LinearLayout)view.findViewById(R.id.lyContainer1);
        RelativeLayout buttons = (RelativeLayout)view.findViewById(R.id.lyContainer2);

        adButtons.setVisibility( View.GONE );
        buttons.setVisibility( View.VISIBLE );

        ImageView remove = (ImageView) view.findViewById(R.id.ivRemove);
        remove.setVisibility(View.VISIBLE);

        TextView folderName = (TextView)view.findViewById( R.id.tvFolderName );
        folderName.setVisibility( View.GONE );

        // index1 is the items index of an image cell, and index2 is the savedItems index of a
        // favorite cell. A value of -1 means the cell is not of that kind.
        int index1 = -1;
        int index2 = -1;

        if ( activity.currentFolder.equals(activity.folderLabel) )
		{
    		int counter = 0;
    		
	        for( int i = 0; i < items.size(); i++ )
	        {
		    	if ( ((WallpaperState)items.get(i)).isSelected() )
		    	{
		    		if ( index == counter )
		    		{
		                index1 = i;
		                break;
		    		}
		    		
		            counter++;
		    	}
	        }

	        // No selected image matched, so the position lies past them. Counting continues
	        // through savedItems to find the favorite for this cell.
	        if ( index1 < 0 )
	        {
	    		index2 = -1;
		        for( int i = 0; i < activity.savedItems.size(); i++ )
		        {
		    		if ( index == counter )
		    		{
		        		index2 = i;
		    		}
		        	
		    		counter++;
		        }

		        // For a favorite cell, the icon is hidden again further down.
		        remove.setVisibility( View.VISIBLE );
		        remove.setOnClickListener( new AddCellClickListener(this) );
	        }
	        else
	        {
	        	remove.setVisibility( View.VISIBLE );
	        	// In the selected view, remove toggles the image's check, using the items index
	        	// rather than the grid position.
	        	remove.setOnClickListener( new CellRemoveClickListener(this, index1) );
	        }
		}
		else
		{
			int counter = 0;
	        for( int i = 0; i < items.size(); i++ )
	        {
		        if ( ((WallpaperState)items.get(i)).getFolder().equals( activity.currentFolder ) )
		        {
		        	if ( counter == index )
		        	{
		                index1 = i;
		                break;
		        	}
		        	
		            counter++;
		        }
	        }

	        // Folder views have no remove icon, so selection there changes only through the
	        // checkbox.
	        remove.setVisibility( View.GONE );
		}

        if ( index2 >= 0 )
		{
	        CheckBox checkBox = (CheckBox)view.findViewById(R.id.chkImage);
			ImageView imageView = (ImageView)view.findViewById( R.id.ivImage2 );
			imageView.setImageResource( R.drawable.folder2 );
			// A recycled image cell must not keep that image's tap and long-press actions.
			imageView.setOnClickListener( null );
			imageView.setOnLongClickListener( null );

			remove.setVisibility( View.GONE );
			checkBox.setVisibility( View.GONE );
			folderName.setVisibility( View.VISIBLE );

			String path = ((FavoriteItem)activity.savedItems.get(index2)).path;
			// Favorite cells show fileNameOf the saved path as a label, in place of a checkbox.
			folderName.setText( activity.fileNameOf( path ) );
		}
        else if ( activity.currentFolder.equals(activity.downloadFolder) && index == addPosition )
        {
	        CheckBox checkBox = (CheckBox)view.findViewById(R.id.chkImage);
			ImageView imageView = (ImageView)view.findViewById( R.id.ivImage2 );

			checkBox.setVisibility( View.GONE );
			String fileUrl = "file://";
			activity.imageLoader.displayImage( null, null, null, -1, fileUrl, imageView, activity.displayOptions, R.drawable.add_bg );
			
			// Tapping the add cell starts GoogleSearchClickListener. The long-press listener is
			// cleared so a recycled image cell's preview does not carry over.
			imageView.setOnClickListener( new GoogleSearchClickListener(this) );
			imageView.setOnLongClickListener( null );
        }
		else
		{
	        CheckBox checkBox = (CheckBox)view.findViewById(R.id.chkImage);
			ImageView imageView = (ImageView)view.findViewById( R.id.ivImage2 );
		
			if ( activity.currentFolder.equals(activity.folderLabel) )
			{
				// Every image in the selected view is selected by the filter, so the checkbox is
				// shown only in folder views.
				checkBox.setVisibility( View.GONE );
			}
			else 
			{
				checkBox.setVisibility( View.VISIBLE );
			}

			if ( ((WallpaperState)items.get(index1)).isSelected() ) {
	            checkBox.setChecked( true );
			} else {
	            checkBox.setChecked( false );
			}

			// Download images carry id -1 and no URI, so the loader gets only their file URL
			// to work from.
			String fileUrl = "file://" + ((WallpaperState)items.get( index1 )).getPath();
			activity.imageLoader.displayImage( activity.getApplicationContext(), activity.getContentResolver(),
					                ((WallpaperState)items.get( index1 )).getUri(),
					                ((WallpaperState)items.get( index1 )).getId(), fileUrl, imageView,
					                activity.displayOptions, -1 );

			String path = ((WallpaperState)items.get( index1 )).getPath();
	        // A tap passes the items index, the grid position and the path. A long-press previews
	        // the path, and the checkbox toggles by items index.
	        imageView.setOnClickListener( new PropertyPanelClickListener(this, index1, index, path) );
	        imageView.setOnLongClickListener( new PreviewLongClickListener(this, path) );
	
	        checkBox.setOnClickListener( new CheckBoxClickListener(this, index1) );
		}
		
        return view;
    }
}
