/*
 * Maps the size list preference to a wide setting. It saves that setting through the wallpaper
 * preferences and shows the matching summary.
 */
package cynorel.wallpaperchanger;

import android.preference.Preference;

final class SizeChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  SizeChangeListener(Setting settings)
  {
    this.settings = settings;
  }

  /**
   * Returns false so the framework does not store newValue itself; unknown strings change nothing.
   */
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    String value = (String)newValue;
    if (value.equals("0"))
    {
      this.settings.wallpaperPrefs.setWide(this.settings.getApplicationContext(), 0);
      this.settings.sizePref.setValueIndex(0);
      this.settings.sizePref.setSummary(R.string.size_select_nor);
    }
    else if (value.equals("1"))
    {
      this.settings.wallpaperPrefs.setWide(this.settings.getApplicationContext(), 1);
      this.settings.sizePref.setValueIndex(1);
      this.settings.sizePref.setSummary(R.string.size_select_wide);
    }
    else if (value.equals("-1"))
    {
      // "-1" is saved as -1 but shown as list index 2; only "0" and "1" use the same number for
      // both.
      this.settings.wallpaperPrefs.setWide(this.settings.getApplicationContext(), -1);
      this.settings.sizePref.setValueIndex(2);
      this.settings.sizePref.setSummary(R.string.size_select_auto);
    }
    return false;
  }
}
