package cynorel.wallpaperchanger;

import android.content.Context;
import android.preference.Preference;

final class ToggleOptionAListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  ToggleOptionAListener(Setting settings)
  {
    this.settings = settings;
  }

  /**
   * Stores the remove-button flag through WallpaperUtils and sets the checkbox by hand. Returning
   * false keeps the preference from storing it.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    WallpaperUtils localWallpaperUtils = this.settings.wallpaperPrefs;
    Context localContext = this.settings.getApplicationContext();
    boolean bool = ((Boolean)paramObject).booleanValue();
    localWallpaperUtils.setRemoveButtonActivation(localContext, bool);
    this.settings.removeActivePref.setChecked(((Boolean)paramObject).booleanValue());
    return false;
  }
}
