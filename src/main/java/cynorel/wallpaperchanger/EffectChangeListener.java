/*
 * Maps the string value chosen in the effect list preference to an effect number 0, 1 or 2. It
 * saves that number through the settings' wallpaper preferences, shows the matching summary, and
 * copies the number into the static field LiveWallpaper.index.
 */
package cynorel.wallpaperchanger;

import android.preference.Preference;

final class EffectChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  EffectChangeListener(Setting settings)
  {
    this.settings = settings;
  }

  /**
   * Returns false so the preference framework does not store newValue itself; setValueIndex
   * updates the list instead. Any value other than "0", "1" or "2" changes nothing.
   */
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    String value = (String)newValue;
    if (value.equals("0"))
    {
      this.settings.wallpaperPrefs.setLiveWallpaperAnimation(this.settings.getApplicationContext(), 0);
      this.settings.effectPref.setValueIndex(0);
      this.settings.effectPref.setSummary(R.string.effect0);
      LiveWallpaper.index = 0;
    }
    else if (value.equals("1"))
    {
      this.settings.wallpaperPrefs.setLiveWallpaperAnimation(this.settings.getApplicationContext(), 1);
      this.settings.effectPref.setValueIndex(1);
      this.settings.effectPref.setSummary(R.string.effect1);
      LiveWallpaper.index = 1;
    }
    else if (value.equals("2"))
    {
      this.settings.wallpaperPrefs.setLiveWallpaperAnimation(this.settings.getApplicationContext(), 2);
      this.settings.effectPref.setValueIndex(2);
      this.settings.effectPref.setSummary(R.string.effect_none);
      LiveWallpaper.index = 2;
    }
    return false;
  }
}
