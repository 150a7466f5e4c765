package cynorel.wallpaperchanger;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

final class EffectSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final EffectViewActivity activity;

  EffectSpinnerListener(EffectViewActivity paramEffectViewActivity)
  {
    this.activity = paramEffectViewActivity;
  }

  /**
   * Each selection starts again from resetBitmap, so effects never stack. Position 0 shows the
   * reset image with no effect applied. Every path ends by showing the resulting bitmap.
   */
  public final void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    new BitmapFilters();
    this.activity.resetBitmap();
    if (paramInt != 0)
    {
      if ((paramInt != 9) && (paramInt != 10) && (paramInt != 11) && (paramInt != 12) && (paramInt != 13))
      {
        this.activity.bitmap = BitmapFilters.applyEffect(this.activity.bitmap, paramInt, this.activity.strength, this.activity.secondaryStrength, this.activity.tertiaryStrength);
      }
      else
      {
        // Effects 9 to 13 work on a mutable copy of the bitmap
        Bitmap localBitmap1 = this.activity.bitmap.copy(this.activity.bitmap.getConfig(), true);
        this.activity.bitmap = BitmapFilters.applyEffect(localBitmap1, paramInt, this.activity.strength, this.activity.secondaryStrength, this.activity.tertiaryStrength);
      }
    }
    this.activity.imageView.setImageBitmap(this.activity.bitmap);
  }

  public final void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
