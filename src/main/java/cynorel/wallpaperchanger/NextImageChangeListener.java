package cynorel.wallpaperchanger;

import android.content.Context;
import android.preference.Preference;

final class NextImageChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final Setting settings;

  NextImageChangeListener(Setting settings)
  {
    this.settings = settings;
  }

  /**
   * Values "0" to "4" are stored as the same int and shown at the same list index, each with its
   * own summary string. Any other value is ignored. Because this returns false, the preference
   * itself never stores the new value, so WallpaperUtils holds the only saved copy.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    String str = (String)paramObject;
    if (str.equals("0"))
    {
      WallpaperUtils localWallpaperUtils = this.settings.wallpaperPrefs;
      Context localContext1 = this.settings.getApplicationContext();
      localWallpaperUtils.setNextImageSelection(localContext1, 0);
      this.settings.nextImagePref.setValueIndex(0);
      this.settings.nextImagePref.setSummary(R.string.next_image_0);
    }
    else if (str.equals("1"))
    {
      WallpaperUtils localWallpaperUtils2 = this.settings.wallpaperPrefs;
      Context localContext2 = this.settings.getApplicationContext();
      localWallpaperUtils2.setNextImageSelection(localContext2, 1);
      this.settings.nextImagePref.setValueIndex(1);
      this.settings.nextImagePref.setSummary(R.string.next_image_1);
    }
    else if (str.equals("2"))
    {
      WallpaperUtils localWallpaperUtils3 = this.settings.wallpaperPrefs;
      Context localContext3 = this.settings.getApplicationContext();
      localWallpaperUtils3.setNextImageSelection(localContext3, 2);
      this.settings.nextImagePref.setValueIndex(2);
      this.settings.nextImagePref.setSummary(R.string.next_image_2);
    }
    else if (str.equals("3"))
    {
      WallpaperUtils localWallpaperUtils4 = this.settings.wallpaperPrefs;
      Context localContext4 = this.settings.getApplicationContext();
      localWallpaperUtils4.setNextImageSelection(localContext4, 3);
      this.settings.nextImagePref.setValueIndex(3);
      this.settings.nextImagePref.setSummary(R.string.next_image_3);
    }
    else if (str.equals("4"))
    {
      WallpaperUtils localWallpaperUtils5 = this.settings.wallpaperPrefs;
      Context localContext5 = this.settings.getApplicationContext();
      localWallpaperUtils5.setNextImageSelection(localContext5, 4);
      this.settings.nextImagePref.setValueIndex(4);
      this.settings.nextImagePref.setSummary(R.string.next_image_4);
    }
    return false;
  }
}
