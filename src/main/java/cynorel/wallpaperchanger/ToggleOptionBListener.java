package cynorel.wallpaperchanger;

import android.content.Context;
import android.preference.Preference;

final class ToggleOptionBListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  ToggleOptionBListener(Setting settings)
  {
    this.settings = settings;
  }

  /**
   * Stores the live wallpaper flag. The effect, next image and size options are enabled only while
   * it is on. Returning false leaves storage to WallpaperUtils.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    WallpaperUtils localWallpaperUtils = this.settings.wallpaperPrefs;
    Context localContext = this.settings.getApplicationContext();
    boolean bool = ((Boolean)paramObject).booleanValue();
    localWallpaperUtils.setUseLiveWallpaper(localContext, bool);
    this.settings.livePref.setChecked(((Boolean)paramObject).booleanValue());
    this.settings.effectPref.setEnabled(((Boolean)paramObject).booleanValue());
    this.settings.nextImagePref.setEnabled(((Boolean)paramObject).booleanValue());
    this.settings.sizePref.setEnabled(((Boolean)paramObject).booleanValue());
    return false;
  }
}
