/*
 * Maps a tapped effect cell to that effect's default parameters and asks the activity to apply it.
 */
package cynorel.wallpaperchanger;

import android.view.View;

final class EffectCellClickListener implements View.OnClickListener {

    final ThumbnailLoadTask owner;
	private final int effectIndex;
	
    EffectCellClickListener(ThumbnailLoadTask owner, int effectIndex) {
        this.owner = owner;
        this.effectIndex = effectIndex;
    }

	public final void onClick(View v) {
		// The values per index match those ThumbnailLoadTask uses for the thumbnails, so the full
		// image matches its preview; for example index 2 gives 60 and 30, and index 6 gives 8.
		if(effectIndex == 0 || effectIndex == 1 || effectIndex == 8 || effectIndex == 10 || effectIndex == 12)
		{
			owner.activity.applyEffect(effectIndex, 0, 0, 0);
			return;
		}
		if(effectIndex == 2)
		{
			owner.activity.applyEffect(effectIndex, 60, 30, 0);
			return;
		}
		if(effectIndex == 3 || effectIndex == 4)
		{
			owner.activity.applyEffect(effectIndex, 48, 0, 0);
			return;
		}
		if(effectIndex == 5)
		{
			owner.activity.applyEffect(effectIndex, 12, 0, 0);
			return;
		}
		if(effectIndex == 6)
		{
			owner.activity.applyEffect(effectIndex, 8, 0, 0);
			return;
		}
		if(effectIndex == 7)
		{
			owner.activity.applyEffect(effectIndex, 50, 0, 0);
			return;
		}
		if(effectIndex == 9)
		{
			owner.activity.applyEffect(effectIndex, 1, 0, 0);
			return;
		}
		if(effectIndex == 11)
		{
			owner.activity.applyEffect(effectIndex, 12, 0, 0);
			return;
		}
		if(effectIndex == 13)
		{
			owner.activity.applyEffect(effectIndex, 10, 0, 0);
			return;
		}
		// Any index not matched above, such as one over 13, is applied with all parameters zero.
		owner.activity.applyEffect(effectIndex, 0, 0, 0);
	}
}
