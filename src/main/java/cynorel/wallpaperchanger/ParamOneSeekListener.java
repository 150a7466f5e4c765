/*
 * Copies the slider's released position straight into param1 and re-renders the bound effect.
 */
package cynorel.wallpaperchanger;

import android.widget.SeekBar;

final class ParamOneSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EffectViewActivity activity;
	private final int effectIndex;
    
    ParamOneSeekListener(EffectViewActivity activity, int effectIndex) {
        this.activity = activity;
        this.effectIndex = effectIndex;
    }

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		// A fresh ApplyEffectTask is built each time because an AsyncTask instance can execute
		// only once.
		activity.param1 = seekBar.getProgress();
	    new ApplyEffectTask(activity).execute(new String[] {""+effectIndex});
	}
}
