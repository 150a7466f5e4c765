/*
 * Folder picker screen with two tabs: a file list that browses from the external storage root and
 * a list of favorite folder paths loaded from the shared favorite database. menuTab chooses which
 * tab updateTabs shows, and the tab buttons get click listeners built with this activity. A
 * preview panel slides in through showPreview and out on any scroll or on Back; otherwise Back
 * climbs one directory. While the screen is in the foreground the shared MainActivity.isResumed
 * flag is set, and onPause clears it.
 */
package cynorel.wallpaperchanger;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cynorel.wallpaperchanger.db.FavoriteDatabase;
import cynorel.wallpaperchanger.db.FavoriteItem;
import cynorel.wallpaperchanger.folder.MyFileListView;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectFolderActivity extends Activity implements AbsListView.OnScrollListener {
	MyFileListView fileListView;
	/**
	 * Guards showPreview and hidePreview so each animation runs only when the visibility really
	 * changes.
	 */
	private boolean mPreviewVisible;
	/**
	 * Starts true and is cleared only through clearInitialLoad.
	 */
	boolean initialLoad = true;
	/**
	 * 0 shows the file tab; any other value shows the favorites tab.
	 */
	int menuTab = 0;
	
	FavoriteFolderAdapter favoriteAdapter = null;
	/**
	 * Refilled in place on each reload rather than replaced, so any holder of this list sees the
	 * new contents.
	 */
	ArrayList favoriteNames = new ArrayList();

	/**
	 * Static, so it holds the handler of the most recently created instance; it is set at the end
	 * of onCreate.
	 */
	public static Handler refreshHandler = null;
	
	/** Called when the activity is resumed. */
	@Override
	protected void onResume() {
		MainActivity.isResumed = true;
		super.onResume();
	}

	/** Called when the activity is paused. */
	@Override
	protected void onPause() {
		MainActivity.isResumed = false;
		super.onPause();
	}
	
	/**
	 * Reports whether the text after the last dot is jpg or png, ignoring case; "a/b.tar.JPG"
	 * gives true, and a path with no dot compares the whole string.
	 */
	public static boolean isImageFile(String path) {
		boolean isImage = false;
		int lastPos = 1;
		String extension = path;
		// Keep only the text after the last dot
		while (lastPos > 0) {
			lastPos = extension.indexOf(".");
			if (lastPos < 0) {
				break;
			} else {
				extension = extension.substring(lastPos + 1);
			}
		}
		if (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("png"))
			isImage = true;
		return isImage;
	}

	/**
	 * Does nothing when already hidden; otherwise hides the preview layout and attaches the
	 * push_top_out animation.
	 */
	private void hidePreview() {
		if (!mPreviewVisible) return;
		mPreviewVisible = false;
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_out);
		LinearLayout lyPreview = (LinearLayout)findViewById(R.id.lyPreview);
		lyPreview.setVisibility(View.GONE);
		lyPreview.setAnimation(anim);
	}

	/**
	 * Looks up the views on each call and sets both tab backgrounds and the list visibility from
	 * menuTab, so menuTab must be set before calling.
	 */
	final void updateTabs() {
		LinearLayout lyLeftMenuFile = (LinearLayout) findViewById(R.id.lyLeftMenuFile);
		LinearLayout lyLeftMenuFavoriteFolder = (LinearLayout) findViewById(R.id.lyLeftMenuFavoriteFolder);
		MyFileListView lvFolder = (MyFileListView) findViewById(R.id.lvFolder);
		ListView lvFavorite = (ListView) findViewById(R.id.lvFavorite);
		LinearLayout lyFolder = (LinearLayout) findViewById(R.id.lyFolder);
		
		if (menuTab == 0) {
			lyLeftMenuFile.setBackgroundResource(R.drawable.command_bar_ss);
			lyLeftMenuFavoriteFolder.setBackgroundResource(R.drawable.command_bar_sss);
			lvFolder.setVisibility(View.VISIBLE);
			lyFolder.setVisibility(View.VISIBLE);
			lvFavorite.setVisibility(View.GONE);
		} else {
			lyLeftMenuFile.setBackgroundResource(R.drawable.command_bar_sss);
			lyLeftMenuFavoriteFolder.setBackgroundResource(R.drawable.command_bar_ss);
			lvFolder.setVisibility(View.GONE);
			lyFolder.setVisibility(View.GONE);
			lvFavorite.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the names with the path of every favorite in Setting.favoriteStore and notifies the
	 * adapter; it needs the store open and favoriteAdapter built, both of which onCreate ensures.
	 */
	static void reloadFavoriteNames(SelectFolderActivity activity) {
		ArrayList lf = Setting.favoriteStore.loadAll();
		activity.favoriteNames.clear();
		
		for (Iterator favit = lf.iterator(); favit.hasNext();) {
			FavoriteItem fv = (FavoriteItem) favit.next();
			activity.favoriteNames.add(fv.path);
		}
		activity.favoriteAdapter.notifyDataSetChanged();
	}

	static void clearInitialLoad(SelectFolderActivity activity) {
		activity.initialLoad = false;
	}

	public final void showPreview() {
		if (mPreviewVisible) return;
		mPreviewVisible = true;
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_in);
		LinearLayout lyPreview = (LinearLayout)findViewById(R.id.lyPreview);
		lyPreview.setVisibility(View.VISIBLE);
		lyPreview.setAnimation(anim);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_main);

		fileListView = (MyFileListView) findViewById(R.id.lvFolder);
		fileListView.setFastScrollEnabled(true);
		fileListView.hideFiles = false;
		// The field initializers at the bottom have already built both handlers when onCreate
		// runs, so these assignments never pass null.
		fileListView.handler = listHandler;
		fileListView.secondaryHandler = pathHandler;
		fileListView.setOnScrollListener(this);
		fileListView.setOnItemClickListener(new FolderItemClickListener(this));
		
		// Browsing starts at the external storage root, and the path label below mirrors it with a
		// trailing slash.
		fileListView.loadDirectory(Environment.getExternalStorageDirectory());
		
		TextView tvFolder = (TextView) findViewById(R.id.tvFolder);
		tvFolder.setText(Environment.getExternalStorageDirectory().toString() + "/");
		updateTabs();
		
		LinearLayout lyLeftMenuFile = (LinearLayout) findViewById(R.id.lyLeftMenuFile);
		LinearLayout lyLeftMenuFavoriteFolder = (LinearLayout) findViewById(R.id.lyLeftMenuFavoriteFolder);
		
		lyLeftMenuFile.setOnClickListener(new FilterAllClickListener(this));
		lyLeftMenuFavoriteFolder.setOnClickListener(new FilterOneClickListener(this));
		
		ListView lvFavorite = (ListView) findViewById(R.id.lvFavorite);
		
		// The store is static and Setting.onCreate also opens one; it is created here only when
		// none exists yet.
		if (Setting.favoriteStore == null) {
			Setting.favoriteStore = new FavoriteDatabase(getApplicationContext());
			Setting.favoriteStore.open();
		}

		// Same loading as reloadFavoriteNames, done inline because favoriteAdapter is still null
		// here and reloadFavoriteNames would call it.
		ArrayList lf = Setting.favoriteStore.loadAll();
		favoriteNames.clear();
		
		for (Iterator favit = lf.iterator(); favit.hasNext();) {
			FavoriteItem fv = (FavoriteItem) favit.next();
			favoriteNames.add(fv.path);
		}
		favoriteAdapter = new FavoriteFolderAdapter(this,
				getApplicationContext());
		lvFavorite.setAdapter(favoriteAdapter);
		// Published last, after the adapter exists.
		refreshHandler = new RefreshHandler(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            	// Back first closes an open preview, then climbs one folder while goUp reports
            	// success; returning false without calling super stops the default Back action in
            	// both cases.
            	if (mPreviewVisible) {
            		hidePreview();
            		return false;
            	} else if (fileListView.goUp()) {
					TextView tvFolder = (TextView) findViewById(R.id.tvFolder);
					tvFolder.setText(fileListView.getCurrentDirPath() + "/");
					return false;
            	}
            	break;
        }

        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change, including the start of a scroll, hides the preview.
		hidePreview();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
    /**
     * Built with the instance, before onCreate hands them to the file list.
     */
    public Handler listHandler = new ShowProgressHandler(this);
    public Handler pathHandler = new HideProgressHandler(this);
}
