/*
 * Reapplies an effect whenever the effect spinner selection changes. The activity first resets its
 * state through prepareEffect. For any position but 0 it then runs BitmapFilters with the
 * activity's three parameters, and finally shows currentBitmap in the activity's image view.
 */
package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

final class EffectSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final EffectViewActivity activity;

  EffectSpinnerListener(EffectViewActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.prepareEffect();
    // Position 0 applies no filter, so the image view shows currentBitmap exactly as prepareEffect
    // left it.
    if (position != 0)
    {
      if ((position != 9) && (position != 10) && (position != 11) && (position != 12) && (position != 13))
      {
        this.activity.currentBitmap = BitmapFilters.applyEffect(this.activity.currentBitmap, position, this.activity.param1, this.activity.param2, this.activity.param3);
      }
      else
      {
        // Effects 9 to 13 work on a mutable copy of the bitmap
        Bitmap copy = this.activity.currentBitmap.copy(this.activity.currentBitmap.getConfig(), true);
        this.activity.currentBitmap = BitmapFilters.applyEffect(copy, position, this.activity.param1, this.activity.param2, this.activity.param3);
      }
    }
    this.activity.imageView.setImageBitmap(this.activity.currentBitmap);
  }

  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
