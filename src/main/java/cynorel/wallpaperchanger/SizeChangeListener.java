package cynorel.wallpaperchanger;

import android.content.Context;
import android.preference.Preference;

/**
 * Maps "0", "1" and "-1" to setWide values 0, 1 and -1, shown at list indexes 0, 1 and 2. Any
 * other string changes nothing.
 */
final class SizeChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  SizeChangeListener(Setting settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    String str = (String)paramObject;
    if (str.equals("0"))
    {
      WallpaperUtils localWallpaperUtils = this.settings.wallpaperPrefs;
      Context localContext1 = this.settings.getApplicationContext();
      localWallpaperUtils.setWide(localContext1, 0);
      this.settings.sizePref.setValueIndex(0);
      this.settings.sizePref.setSummary(R.string.size_select_nor);
    }
    else if (str.equals("1"))
    {
      WallpaperUtils localWallpaperUtils2 = this.settings.wallpaperPrefs;
      Context localContext2 = this.settings.getApplicationContext();
      localWallpaperUtils2.setWide(localContext2, 1);
      this.settings.sizePref.setValueIndex(1);
      this.settings.sizePref.setSummary(R.string.size_select_wide);
    }
    else if (str.equals("-1"))
    {
      WallpaperUtils localWallpaperUtils3 = this.settings.wallpaperPrefs;
      Context localContext3 = this.settings.getApplicationContext();
      localWallpaperUtils3.setWide(localContext3, -1);
      this.settings.sizePref.setValueIndex(2);
      this.settings.sizePref.setSummary(R.string.size_select_auto);
    }
    // Returning false stops the preference from storing the value itself. Value and summary are
    // applied above instead.
    return false;
  }
}
