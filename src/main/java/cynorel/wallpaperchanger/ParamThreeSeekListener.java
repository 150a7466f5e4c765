/*
 * Stores the slider's released position as param3 and reruns the bound effect with it.
 */
package cynorel.wallpaperchanger;

import android.widget.SeekBar;

    final class ParamThreeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EffectViewActivity activity;
	private final int effectIndex;
	
    ParamThreeSeekListener(EffectViewActivity activity, int effectIndex) {
        this.activity = activity;
        this.effectIndex = effectIndex;
    }

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Nothing happens while dragging; only the release writes param3 and starts a new task.
		activity.param3 = seekBar.getProgress();
	    new ApplyEffectTask(activity).execute(new String[] {""+effectIndex});
	}
}
