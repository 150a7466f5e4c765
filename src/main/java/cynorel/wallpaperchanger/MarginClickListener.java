package cynorel.wallpaperchanger;

import android.content.Intent;
import android.preference.Preference;

final class MarginClickListener
  implements Preference.OnPreferenceClickListener
{
  final Setting settings;

  MarginClickListener(Setting paramSetting)
  {
    this.settings = paramSetting;
  }

  /**
   * Opens MarginSetActivity. No result is requested.
   */
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    Intent localIntent = new Intent(this.settings, MarginSetActivity.class);
    this.settings.startActivity(localIntent);
    return false;
  }
}
