/*
 * Applies the slider's final position, unchanged, as param1 and reruns the bound effect in a new
 * ApplyEffectTask.
 */
package cynorel.wallpaperchanger;

import android.widget.SeekBar;

final class ParamOneAltSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EffectViewActivity activity;
	private final int effectIndex;
    
    ParamOneAltSeekListener(EffectViewActivity activity, int effectIndex) {
        this.activity = activity;
        this.effectIndex = effectIndex;
    }

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Runs only on release; the empty progress callback keeps a drag from starting a task per
	 * step.
	 */
	public final void onStopTrackingTouch(SeekBar seekBar) {
		activity.param1 = seekBar.getProgress();
	    new ApplyEffectTask(activity).execute(new String[] {""+effectIndex});
	}
}
