/*
 * Saves the live wallpaper checkbox and updates it by hand, since the method returns false. It
 * also enables or disables the effect, next-image and size preferences with the same value, so
 * they are usable only while the box is checked.
 */
package cynorel.wallpaperchanger;

import android.preference.Preference;

final class ToggleOptionBListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  ToggleOptionBListener(Setting settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    this.settings.wallpaperPrefs.setUseLiveWallpaper(this.settings.getApplicationContext(), (Boolean)newValue);
    this.settings.livePref.setChecked((Boolean)newValue);
    this.settings.effectPref.setEnabled((Boolean)newValue);
    this.settings.nextImagePref.setEnabled((Boolean)newValue);
    this.settings.sizePref.setEnabled((Boolean)newValue);
    return false;
  }
}
