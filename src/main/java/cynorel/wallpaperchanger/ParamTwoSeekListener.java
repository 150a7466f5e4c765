/*
 * Stores the slider's released position as param2 and reruns the bound effect with it.
 */
package cynorel.wallpaperchanger;

import android.widget.SeekBar;

final class ParamTwoSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EffectViewActivity activity;
	private final int effectIndex;
    
    ParamTwoSeekListener(EffectViewActivity activity, int effectIndex) {
        this.activity = activity;
        this.effectIndex = effectIndex;
    }

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Nothing happens while dragging; only the release writes param2 and starts a new task.
		activity.param2 = seekBar.getProgress();
	    new ApplyEffectTask(activity).execute(new String[] {""+effectIndex});
	}
}
