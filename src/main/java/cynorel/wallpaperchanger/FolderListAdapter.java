/*
 * Feeds the folder list. Count and items come from the activity's folder paths rather than the
 * list passed to the constructor, and each row is built from activity state. A row shows the
 * folder's name, a favorite star checked against the saved favorites, a thumbnail, a tab style for
 * the current folder, and red text for the folder at the scroll position. Each star gets a
 * FavoriteClickListener, which updates the favorites and calls notifyDataSetChanged so the rows
 * redraw.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 왼쪽 폴더 목록 리스트 뷰에 추가한 항목을 위한 Adapter
 */

final class FolderListAdapter extends BaseAdapter {

	final MainActivity activity;

	private LayoutInflater inflater;

	private Context context;

	private ArrayList items;
	
	private WallpaperUtils util = new WallpaperUtils();

	public FolderListAdapter(MainActivity activity, Context ctx,
			ArrayList items) {
		this.activity = activity;
		this.context = ctx;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 현재의 폴더 목록의 개수를 읽어 리턴한다.
	 */
	@Override
	public final int getCount() {
		return activity.folderPaths.size();
	}

	/**
	 * 해당 위치의 폴더를 읽어서 리턴한다.
	 */
	@Override
	public final Object getItem(int index) {
		return activity.folderPaths.get(index);
	}

	/**
	 * 폴더에 대한 아이템 아이디를 리턴한다.
	 */
	@Override
	public final long getItemId(int id) {
		// The position doubles as the id.
		return id;

	}

	/**
	 * 폴더 목록의 각 항목에 대한 view를 정의한다.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup convert) {
		RelativeLayout lyFaviTab = null;

		View view = convertView;

		// Recycled rows are reused, so visibility, text, colors and listeners are set again on
		// each call.
		if (view == null) {
			LayoutInflater vi = activity.getLayoutInflater();
			view = vi.inflate(R.layout.folder_cell, convert, false);
		}
		
		LinearLayout lyImg = (LinearLayout) view.findViewById(R.id.lyContainer1);
		lyFaviTab = (RelativeLayout) view.findViewById(
					R.id.lyContainer2);
		
		lyImg.setVisibility(View.VISIBLE);
		lyFaviTab.setVisibility(View.GONE);
		
		TextView tv = (TextView) view.findViewById(R.id.tvFolder);
		// An empty name from fileNameOf falls back to the full path below.
		String strLabel = activity.fileNameOf(
				( String ) activity.folderPaths.get(position));
		
		ImageView ivFavorite = (ImageView) view
				.findViewById(R.id.ivFavorite);		
		// The star is shown only while auto change is on, and the selected-images row hides it
		// again further down.
		if( activity.autoChangeOn )
			ivFavorite.setVisibility(View.VISIBLE);
		else
			ivFavorite.setVisibility(View.GONE);

		if (strLabel.length() == 0) {
			tv.setText((String) activity.folderPaths.get(position));
		} else {
			tv.setText(strLabel);
		}

		boolean favorite = false;
		// Matches saved favorites by exact path.
		for (int j = 0; j < activity.savedItems.size(); j++) {
			if (activity.savedItems.get(j).path.equals(
					(String) activity.folderPaths.get(position))) {
				favorite = true;
				break;
			}
		}

		if (favorite == true)
			ivFavorite.setImageResource(R.drawable.favorite_on);
		else
			ivFavorite.setImageResource(R.drawable.favorite_off);

		String strPath = (String) activity.folderPaths.get(position);
		// A new listener is attached on each call so a recycled row acts on its current folder's
		// path.
		ivFavorite.setOnClickListener(new FavoriteClickListener(this, strPath, ivFavorite ) );

		if (activity.folderScrollPos == position) {
			tv.setTextColor(Color.RED);
		} else {
			tv.setTextColor(Color.BLACK);
		}

		ImageView iv = (ImageView) view.findViewById(R.id.ivImage);
		// The download folder and the selected-images label get fixed background drawables instead
		// of a thumbnail, with -1 passed as the id. Other folders load a thumbnail only when
		// thumbnailPaths has an entry for this position, and the same index is used into thumbUris
		// and thumbIds.
		if( ( ( String ) activity.folderPaths.get( position ) ).equals(
				activity.downloadFolder ) == true ) {
			activity.imageLoader.displayImage( null, null, null, -1, "file://",
					iv, activity.displayOptions, R.drawable.down_bg );
		} else if (((String) activity.folderPaths.get(position)).equals(
				activity.folderLabel) == true) {
			activity.imageLoader.displayImage( null, null, null, -1, "file://",
					iv, activity.displayOptions, R.drawable.selected_bg );
			ivFavorite.setVisibility(View.GONE);
		} else {
			if (activity.thumbnailPaths.size() > position) {
				String path = activity.thumbnailPaths.get(position);
				path = "file://" + path;
				activity.imageLoader.displayImage( activity
						.getApplicationContext(), activity
						.getContentResolver(), activity.thumbUris[position],
						activity.thumbIds[position], path, iv,
						activity.displayOptions, -1);
			}
		}
		
		LinearLayout lySel = (LinearLayout) view.findViewById(R.id.lyTabSel);
		LinearLayout lyNor = (LinearLayout) view.findViewById(R.id.lyTabNor);
		
		// The selected tab style marks the folder that matches currentFolder, which the selection
		// tasks set from the pending name.
		if( activity.currentFolder.equals( (String ) activity.folderPaths.get(position) ) ) {
			lySel.setVisibility(View.VISIBLE);
			lyNor.setVisibility(View.GONE);
		} else {
			lySel.setVisibility(View.GONE);
			lyNor.setVisibility(View.VISIBLE);
		}
		
		CheckBox chkImage = ((CheckBox) view.findViewById(R.id.chkImage));
		chkImage.setVisibility(View.VISIBLE);
		
		return view;
	}

}
