/*
 * Starts the system image picker over external media images when the preference is clicked.
 */
package cynorel.wallpaperchanger;

import android.content.Intent;
import android.preference.Preference;
import android.provider.MediaStore;

final class PickImageClickListener
  implements Preference.OnPreferenceClickListener
{
  final Setting settings;

  PickImageClickListener(Setting settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    // The chosen image comes back to the settings activity's onActivityResult under request code
    // 1.
    this.settings.startActivityForResult(intent, 1);
    return false;
  }
}
