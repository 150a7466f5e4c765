/*
 * Click handler that closes the activity's property panel when it is open, hiding its top and
 * bottom halves with slide-out animations. When the panel is already closed, a tap does nothing.
 */
package cynorel.wallpaperchanger;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

final class AddCellClickListener implements View.OnClickListener
{
	final FolderGridAdapter adapter;

	AddCellClickListener( FolderGridAdapter adapter )
	{
		this.adapter = adapter;
	}

	public final void onClick( View view )
	{
        // Hide property panel when remove image
        if ( adapter.activity.propertyPanelOpen )
        {
        	// The flag is cleared first so the shared state matches the hidden views, and later
        	// taps here or in CellRemoveClickListener skip this block.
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
