/*
 * Turns a seek bar position into param1 as 10 minus progress; for example, progress 4 gives 6. It
 * then reapplies the effect with this index in a new ApplyEffectTask.
 */
package cynorel.wallpaperchanger;

import android.widget.SeekBar;

final class SeekInverseTenListener
  implements SeekBar.OnSeekBarChangeListener
{
  final EffectViewActivity activity;
  private final int index;

  SeekInverseTenListener(EffectViewActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
  }

  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  /**
   * Only releasing the thumb triggers work, so dragging starts no task until the user lets go.
   */
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    this.activity.param1 = (10 - seekBar.getProgress());
    new ApplyEffectTask(this.activity).execute(new String[] { "" + this.index });
  }
}
