/*
 * Opens MarginSetActivity when its preference is clicked.
 */
package cynorel.wallpaperchanger;

import android.content.Intent;
import android.preference.Preference;

final class MarginClickListener
  implements Preference.OnPreferenceClickListener
{
  final Setting settings;

  MarginClickListener(Setting settings)
  {
    this.settings = settings;
  }

  /**
   * Returns false, so the click counts as unhandled and the preference's default click handling
   * still runs.
   */
  public final boolean onPreferenceClick(Preference preference)
  {
    this.settings.startActivity(new Intent(this.settings, MarginSetActivity.class));
    return false;
  }
}
