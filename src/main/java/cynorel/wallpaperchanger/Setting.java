/*
 * Preference screen for the wallpaper options: onCreate reads each stored value through a
 * WallpaperUtils instance, selects the matching entry in its preference, sets the summary and
 * attaches a listener built with this activity. The default image is chosen in another activity
 * whose result arrives in onActivityResult, which looks up the file path in the media store, saves
 * it and shows it in the summary. The static favoriteStore is opened on create and closed on
 * destroy; SelectFolderActivity uses the same field.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import cynorel.wallpaperchanger.db.FavoriteDatabase;

public class Setting extends PreferenceActivity {
	SharedPreferences prefs;
	ListPreference sizePref;
	CheckBoxPreference removeActivePref;
	CheckBoxPreference livePref;
	CheckBoxPreference randomPref;
	Preference defaultImagePref;
	ListPreference effectPref;
	ListPreference nextImagePref;
	Preference marginPref;
	/**
	 * Static and replaced on every create, so other screens reach the store opened by the latest
	 * Setting screen.
	 */
	public static FavoriteDatabase favoriteStore;

	/**
	 * Request codes for activity results; as constant fields they can serve as switch case labels.
	 */
	private final int requestPickImage = 1;
	private final int requestOther = 2;

    
	/**
	 * Every stored option this screen reads or writes goes through this one instance.
	 */
	WallpaperUtils wallpaperPrefs = new WallpaperUtils();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, and requestOther, go straight to super. A pick with no data, no
		// URI or no file path returns without calling super.
		if (resultCode == RESULT_OK) {
			String file;
			switch (requestCode) {
			case requestPickImage:
				if (data != null) {
					Uri currImageURI = data.getData();
					if (currImageURI != null) {
						String[] proj = { MediaStore.Images.Media.DATA };
						@SuppressWarnings("deprecation")
						Cursor cursor = managedQuery(currImageURI, proj, null, null, null);
						// A provider may answer with no cursor, no row or no file path column.
						int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index < 0 || !cursor.moveToFirst()) return;
						file = cursor.getString(column_index);
						// Saves the path and shows it followed by the localized "selected" text,
						// the same format onCreate uses for a stored image.
						wallpaperPrefs.setDefaultImage(getApplicationContext(), file);
						defaultImagePref.setSummary(file + " " + getString(R.string.selected));
					} else {
						return;
					}
				} else {
					return;
				}
				break;
			case requestOther:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	/** Called when the activity is resumed. */
	@Override
	protected void onResume() {
		// Same foreground flag the folder screen sets; onPause clears it.
		MainActivity.isResumed = true;
		super.onResume();
	}

	/** Called when the activity is paused. */
	@Override
	protected void onPause() {
		MainActivity.isResumed = false;
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getApplicationContext();
		// The store is opened before any listener exists, and onDestroy closes it.
		favoriteStore = new FavoriteDatabase(context);
		favoriteStore.open();
		addPreferencesFromResource(cynorel.wallpaperchanger.R.xml.setting);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Each key must exist in the setting XML; findPreference returns null for a missing key
		// and the later calls on that field would fail.
		sizePref = (ListPreference) findPreference("keySize");
		defaultImagePref = (Preference) findPreference("keyDefaultImage");
		removeActivePref = (CheckBoxPreference) findPreference("keyRemoveActive");
		livePref = (CheckBoxPreference) findPreference("keyLiveWallpaper");
		randomPref = (CheckBoxPreference) findPreference("keyRandomSelect");
		effectPref = (ListPreference) findPreference("keyChangeAni");
		nextImagePref = (ListPreference) findPreference("keyNextImageType");
		marginPref = (Preference) findPreference("keyMargin");
		
		// Stored values 0 and 1 select the first two entries; any other value, including an
		// unexpected one, selects the third.
		int gettingWide = wallpaperPrefs.getWide(getApplicationContext());
		if (gettingWide == 0) {
			sizePref.setValueIndex(0);
			sizePref.setSummary(R.string.size_select_nor);
		} else if (gettingWide == 1) {
			sizePref.setValueIndex(1);
			sizePref.setSummary(R.string.size_select_wide);
		} else {
			sizePref.setValueIndex(2);
			sizePref.setSummary(R.string.size_select_auto);
		}
		
		sizePref.setOnPreferenceChangeListener(new SizeChangeListener(this));
		
		defaultImagePref.setOnPreferenceClickListener(new PickImageClickListener(this));
		
		// The summary is changed only for a non-empty stored path; otherwise the one from the XML
		// stays.
		if (wallpaperPrefs.getDefaultImage(getApplicationContext()).length() > 0)
			defaultImagePref.setSummary(wallpaperPrefs.getDefaultImage(getApplicationContext()) + " " + getString(R.string.selected));

		marginPref.setOnPreferenceClickListener(new MarginClickListener(this));
		
		removeActivePref.setChecked(wallpaperPrefs.isRemoveButtonActivation(getApplicationContext()));
		removeActivePref.setOnPreferenceChangeListener(new ToggleOptionAListener(this));
		
		livePref.setChecked(wallpaperPrefs.isUseLiveWallpaper(getApplicationContext()));
		livePref.setOnPreferenceChangeListener(new ToggleOptionBListener(this));
		
		randomPref.setChecked(wallpaperPrefs.isUseRandomSelect(getApplicationContext()));
		randomPref.setOnPreferenceChangeListener(new ToggleOptionCListener(this));
		
		// Only 0, 1 and 2 are mapped; any other stored value leaves the list's own value and
		// summary as they are.
		int gettingEffect = wallpaperPrefs.getLiveWallpaperAnimation(getApplicationContext());
		if (gettingEffect == 0) {
			effectPref.setValueIndex(0);
			effectPref.setSummary(R.string.effect0);
		} else if (gettingEffect == 1) {
			effectPref.setValueIndex(1);
			effectPref.setSummary(R.string.effect1);
		} else if (gettingEffect == 2) {
			effectPref.setValueIndex(2);
			effectPref.setSummary(R.string.effect_none);
		}
		effectPref.setOnPreferenceChangeListener(new EffectChangeListener(this));
		
		// The effect and next-image choices are enabled only while the live-wallpaper option is
		// stored as on.
		if (wallpaperPrefs.isUseLiveWallpaper(getApplicationContext()))
			effectPref.setEnabled(true);
		else
			effectPref.setEnabled(false);
		
		// Only 0 to 4 are mapped; any other value leaves the list untouched.
		int gettingNextImage = wallpaperPrefs.getNextImageSelection(getApplicationContext());
		if (gettingNextImage == 0) {
			nextImagePref.setValueIndex(0);
			nextImagePref.setSummary(R.string.next_image_0);
		} else if (gettingNextImage == 1) {
			nextImagePref.setValueIndex(1);
			nextImagePref.setSummary(R.string.next_image_1);
		} else if (gettingNextImage == 2) {
			nextImagePref.setValueIndex(2);
			nextImagePref.setSummary(R.string.next_image_2);
		} else if (gettingNextImage == 3) {
			nextImagePref.setValueIndex(3);
			nextImagePref.setSummary(R.string.next_image_3);
		} else if (gettingNextImage == 4) {
			nextImagePref.setValueIndex(4);
			nextImagePref.setSummary(R.string.next_image_4);
		}
		nextImagePref.setOnPreferenceChangeListener(new NextImageChangeListener(this));
		
		if (wallpaperPrefs.isUseLiveWallpaper(getApplicationContext()))
			nextImagePref.setEnabled(true);
		else
			nextImagePref.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// Closes the static store opened in onCreate.
		favoriteStore.close();
		super.onDestroy();
	}
}
