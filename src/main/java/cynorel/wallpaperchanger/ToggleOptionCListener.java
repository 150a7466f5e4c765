/*
 * Saves the random-selection checkbox through the wallpaper preferences and sets it by hand, as
 * returning false stops the framework from doing so.
 */
package cynorel.wallpaperchanger;

import android.preference.Preference;

final class ToggleOptionCListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  ToggleOptionCListener(Setting settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    this.settings.wallpaperPrefs.setUseRandomSelect(this.settings.getApplicationContext(), (Boolean)newValue);
    this.settings.randomPref.setChecked((Boolean)newValue);
    return false;
  }
}
