package cynorel.wallpaperchanger;

import android.content.Context;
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
   * Maps "0", "1" and "2" to animation 0, 1 and 2, with the same list index. Each also sets the
   * static LiveWallpaper.index. Value 2 shows the effect_none summary. Other strings change
   * nothing, and returning false stops the preference storing the value.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    String str = (String)paramObject;
    if (str.equals("0"))
    {
      WallpaperUtils localWallpaperUtils = this.settings.wallpaperPrefs;
      Context localContext1 = this.settings.getApplicationContext();
      localWallpaperUtils.setLiveWallpaperAnimation(localContext1, 0);
      this.settings.effectPref.setValueIndex(0);
      this.settings.effectPref.setSummary(R.string.effect0);
      LiveWallpaper.index = 0;
    }
    else if (str.equals("1"))
    {
      WallpaperUtils localWallpaperUtils2 = this.settings.wallpaperPrefs;
      Context localContext2 = this.settings.getApplicationContext();
      localWallpaperUtils2.setLiveWallpaperAnimation(localContext2, 1);
      this.settings.effectPref.setValueIndex(1);
      this.settings.effectPref.setSummary(R.string.effect1);
      LiveWallpaper.index = 1;
    }
    else if (str.equals("2"))
    {
      WallpaperUtils localWallpaperUtils3 = this.settings.wallpaperPrefs;
      Context localContext3 = this.settings.getApplicationContext();
      localWallpaperUtils3.setLiveWallpaperAnimation(localContext3, 2);
      this.settings.effectPref.setValueIndex(2);
      this.settings.effectPref.setSummary(R.string.effect_none);
      LiveWallpaper.index = 2;
    }
    return false;
  }
}
