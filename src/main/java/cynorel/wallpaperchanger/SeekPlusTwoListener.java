package cynorel.wallpaperchanger;

import android.widget.SeekBar;

final class SeekPlusTwoListener
  implements SeekBar.OnSeekBarChangeListener
{
  final EffectViewActivity activity;
  private final int index;

  SeekPlusTwoListener(EffectViewActivity paramEffectViewActivity, int paramInt)
  {
    this.activity = paramEffectViewActivity;
    this.index = paramInt;
  }

  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
  }

  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  /**
   * Acts only when the drag ends. Strength is progress plus two, so progress 0 gives 2 and
   * progress 8 gives 10. Then ApplyEffectTask runs with index as its argument.
   */
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    this.activity.param1 = (2 + paramSeekBar.getProgress());
    ApplyEffectTask localApplyEffectTask = new ApplyEffectTask(this.activity, (byte)0);
    String[] arrayOfString = new String[1];
    String str = ""+this.index;
    arrayOfString[0] = str;
    localApplyEffectTask.execute(arrayOfString);
  }
}
