/*
 * Saves the remove-button checkbox through the wallpaper preferences and sets the checkbox itself,
 * since returning false keeps the framework from doing so.
 */
package cynorel.wallpaperchanger;

import android.preference.Preference;

final class ToggleOptionAListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  ToggleOptionAListener(Setting settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    this.settings.wallpaperPrefs.setRemoveButtonActivation(this.settings.getApplicationContext(), (Boolean)newValue);
    this.settings.removeActivePref.setChecked((Boolean)newValue);
    return false;
  }
}
