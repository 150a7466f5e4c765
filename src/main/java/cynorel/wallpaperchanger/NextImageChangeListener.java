/*
 * Maps the next-image list preference values "0" to "4" to a selection mode. It saves the mode
 * through the wallpaper preferences and shows the matching summary string.
 */
package cynorel.wallpaperchanger;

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
   * Each accepted string becomes the same number for both the saved mode and the list index; for
   * example, "3" saves 3 and selects entry 3. Unknown strings change nothing. Returning false
   * stops the framework from storing newValue itself, so setValueIndex is what updates the list.
   */
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    String value = (String)newValue;
    if (value.equals("0"))
    {
      this.settings.wallpaperPrefs.setNextImageSelection(this.settings.getApplicationContext(), 0);
      this.settings.nextImagePref.setValueIndex(0);
      this.settings.nextImagePref.setSummary(R.string.next_image_0);
    }
    else if (value.equals("1"))
    {
      this.settings.wallpaperPrefs.setNextImageSelection(this.settings.getApplicationContext(), 1);
      this.settings.nextImagePref.setValueIndex(1);
      this.settings.nextImagePref.setSummary(R.string.next_image_1);
    }
    else if (value.equals("2"))
    {
      this.settings.wallpaperPrefs.setNextImageSelection(this.settings.getApplicationContext(), 2);
      this.settings.nextImagePref.setValueIndex(2);
      this.settings.nextImagePref.setSummary(R.string.next_image_2);
    }
    else if (value.equals("3"))
    {
      this.settings.wallpaperPrefs.setNextImageSelection(this.settings.getApplicationContext(), 3);
      this.settings.nextImagePref.setValueIndex(3);
      this.settings.nextImagePref.setSummary(R.string.next_image_3);
    }
    else if (value.equals("4"))
    {
      this.settings.wallpaperPrefs.setNextImageSelection(this.settings.getApplicationContext(), 4);
      this.settings.nextImagePref.setValueIndex(4);
      this.settings.nextImagePref.setSummary(R.string.next_image_4);
    }
    return false;
  }
}
