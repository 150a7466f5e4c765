/*
 * Click handler for a cell's remove icon. It flips the selection of one image, then closes the
 * property panel if it is open, in the same way as AddCellClickListener.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

final class CellRemoveClickListener implements View.OnClickListener
{
	final FolderGridAdapter adapter;
	/**
	 * Index into the adapter's items list, not the grid position. FolderGridAdapter passes the
	 * list index it resolved for the cell.
	 */
	private final int position;

	CellRemoveClickListener( FolderGridAdapter adapter, int index )
	{
		this.adapter = adapter;
        this.position = index;
	}

	public final void onClick( View view )
	{
		// The toggle runs before the panel check, so it happens whether or not the panel was open.
		MainActivity.toggleImageCheck(adapter.activity, position);

        // Hide property panel when remove image
        if ( adapter.activity.propertyPanelOpen )
        {
        	adapter.activity.propertyPanelOpen = false;
        	
            Animation propertyPanelAnimation = AnimationUtils.loadAnimation( adapter.activity.getApplicationContext(), R.anim.push_top_out );
            LinearLayout property = (LinearLayout)adapter.activity.findViewById( R.id.lyProperty );
            property.setVisibility( View.GONE );
            property.setAnimation( propertyPanelAnimation );

            propertyPanelAnimation = AnimationUtils.loadAnimation( adapter.activity.getApplicationContext(), R.anim.push_bottom_out );
            property = (LinearLayout)adapter.activity.findViewById( R.id.lyPropertyBottom );
            property.setVisibility( View.GONE );
            property.setAnimation( propertyPanelAnimation );
        }
	}
}
