/*
 * When the user releases the slider, stores the inverted position as param1 and reruns the bound
 * effect.
 */
package cynorel.wallpaperchanger;

import android.widget.SeekBar;

    final class InvertedParamSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EffectViewActivity activity;
	private final int effectIndex;
	
    InvertedParamSeekListener(EffectViewActivity activity, int effectIndex) {
        this.activity = activity;
        this.effectIndex = effectIndex;
    }

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Only the release starts work, since onProgressChanged is empty, so dragging does not queue a
	 * filter run per step; progress 4 becomes param1 10, and progress 0 becomes 14.
	 */
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// The slider runs opposite to the parameter value.
		activity.param1 = 14 - seekBar.getProgress();
	    new ApplyEffectTask(activity).execute(new String[] {""+effectIndex});
	}
}
