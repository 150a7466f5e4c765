/*
 * Builds the row of effect previews for the effect screen. onPreExecute shows the progress
 * overlay, and doInBackground loads the original image fourteen times, filtering each load with a
 * fixed effect and its default parameters. onPostExecute inflates one effect_cell per thumbnail
 * with a label, wires an EffectCellClickListener, records the cell in activity.effectCells,
 * highlights cell 0 and hides the overlay. After a 100 ms delay it hands over to SavedStateHandler
 * to restore any saved effect. The thumbnail array is filled only in the background step and read
 * only afterwards in onPostExecute.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ThumbnailLoadTask extends AsyncTask {

    final EffectViewActivity activity;
	/**
	 * One preview per effect index 0 to 13; the slot index equals the effect number passed to
	 * BitmapFilters and to the click listener.
	 */
	Bitmap thumbnails[] = new Bitmap[14];

    ThumbnailLoadTask(EffectViewActivity activity) {
        this.activity = activity;
    }

	protected final Object doInBackground(Object objArgs[]) {
		// Each pass loads its own bitmap from activity.loadOriginalBitmap, so no filter runs on
		// another preview's output.
		for(int index = 0; index < 14; index++)
		{
			if(index == 0)
			{
				// Index 0 keeps the unfiltered image as the preview for no effect.
				thumbnails[index] = activity.loadOriginalBitmap();
			}
			else if(index == 1)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				thumbnails[index] = BitmapFilters.applyEffect(thumbnails[index], 1, 0, 0, 0);
			}
			else if(index == 2)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				// Effect 2 uses two parameters, 60 and 30; EffectCellClickListener sends the same
				// pair when this cell is tapped.
				thumbnails[index] = BitmapFilters.applyEffect(thumbnails[index], 2, 60, 30, 0);
			}
			else if(index == 3)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				// Effects 3 and 4 both use 48 as their first parameter.
				thumbnails[index] = BitmapFilters.applyEffect(thumbnails[index], 3, 48, 0, 0);
			}
			else if(index == 4)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				thumbnails[index] = BitmapFilters.applyEffect(thumbnails[index], 4, 48, 0, 0);
			}
			else if(index == 5)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				thumbnails[index] = BitmapFilters.applyEffect(thumbnails[index], 5, 12, 0, 0);
			}
			else if(index == 6)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				thumbnails[index] = BitmapFilters.applyEffect(thumbnails[index], 6, 8, 0, 0);
			}
			else if(index == 7)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				thumbnails[index] = BitmapFilters.applyEffect(thumbnails[index], 7, 50, 0, 0);
			}
			else if(index == 8)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				thumbnails[index] = BitmapFilters.applyEffect(thumbnails[index], 8, 0, 0, 0);
			}
			else if(index == 9)
			{
				// From effect 9 on, a mutable copy is made and the loaded bitmap is recycled right
				// after copying, so the copy is what the filter receives.
				thumbnails[index] = activity.loadOriginalBitmap();
				Bitmap temp = thumbnails[index].copy(thumbnails[index].getConfig(), true);
				// Recycle only after copy has returned, since copy reads the pixels being freed.
				thumbnails[index].recycle();
				thumbnails[index] = BitmapFilters.applyEffect(temp, 9, 1, 0, 0);
			}
			else if(index == 10)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				Bitmap temp = thumbnails[index].copy(thumbnails[index].getConfig(), true);
				thumbnails[index].recycle();
				// Effects 10 and 12 pass all-zero parameters, like effects 1 and 8.
				thumbnails[index] = BitmapFilters.applyEffect(temp, 10, 0, 0, 0);
			}
			else if(index == 11)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				Bitmap temp = thumbnails[index].copy(thumbnails[index].getConfig(), true);
				thumbnails[index].recycle();
				thumbnails[index] = BitmapFilters.applyEffect(temp, 11, 12, 0, 0);
			}
			else if(index == 12)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				Bitmap temp = thumbnails[index].copy(thumbnails[index].getConfig(), true);
				thumbnails[index].recycle();
				thumbnails[index] = BitmapFilters.applyEffect(temp, 12, 0, 0, 0);
			}
			else if(index == 13)
			{
				thumbnails[index] = activity.loadOriginalBitmap();
				Bitmap temp = thumbnails[index].copy(thumbnails[index].getConfig(), true);
				thumbnails[index].recycle();
				thumbnails[index] = BitmapFilters.applyEffect(temp, 13, 10, 0, 0);
			}
		}
		return null;
	}

	protected final void onPostExecute(Object obj) {
	    Void void1 = (Void) obj;
        // Cells are appended to lyEffectContainer in index order, so their position in the row
        // equals the effect number.
        LinearLayout lyEffectContainer = (LinearLayout)activity.findViewById(R.id.lyEffectContainer);
        LayoutInflater inflater  = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		for(int index = 0; index < 14; index++)
		{
			// Inflating with a null parent creates a detached cell each pass; addView below
			// attaches it.
			LinearLayout layoutEffectCell = (LinearLayout)inflater.inflate(R.layout.effect_cell, null);
			LinearLayout lyEffectCell = (LinearLayout)layoutEffectCell.findViewById(R.id.lyEffectCell);
			ImageView ivEffect = (ImageView)layoutEffectCell.findViewById(R.id.ivEffect);
			TextView tvEffect = (TextView)layoutEffectCell.findViewById(R.id.tvEffect);
			
			if(index == 0)
			{
				try
				{
					// Each branch first tries setBackgroundDrawable with the bitmap alone and, if
					// that throws, falls back to setBackground with a BitmapDrawable bound to the
					// activity's resources.
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				// Labels come from effect00 to effect13, matched to the index.
				tvEffect.setText(R.string.effect00);
			}
			else if(index == 1)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect01);
			}
			else if(index == 2)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect02);
			}
			else if(index == 3)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect03);
			}
			else if(index == 4)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect04);
			}
			else if(index == 5)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect05);
			}
			else if(index == 6)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect06);
			}
			else if(index == 7)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect07);
			}
			else if(index == 8)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect08);
			}
			else if(index == 9)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect09);
			}
			else if(index == 10)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect10);
			}
			else if(index == 11)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect11);
			}
			else if(index == 12)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect12);
			}
			else if(index == 13)
			{
				try
				{
					ivEffect.setBackgroundDrawable(new BitmapDrawable(thumbnails[index]));
				}
				catch(Exception e)
				{
					ivEffect.setBackground(new BitmapDrawable(activity.getResources(), thumbnails[index]));
				}
				tvEffect.setText(R.string.effect13);
			}
			
			// The listener keeps this task and the index, reaching the activity through
			// owner.activity when tapped.
			lyEffectCell.setOnClickListener(new EffectCellClickListener(this, index));
			lyEffectContainer.addView(layoutEffectCell);
			// activity.effectCells must have room for 14 entries, or this store throws.
			activity.effectCells[index] = lyEffectCell;
		}
		
		// Cell 0, the unfiltered image, starts highlighted with the pressed background.
		activity.effectCells[0].setBackgroundResource(R.drawable.btn_white_h100_press);

        final LinearLayout lyProgress = (LinearLayout)activity.findViewById(R.id.lyProgress);
        lyProgress.setVisibility(View.GONE);
		// The saved state is restored 100 ms later on this thread's looper, once the cells are in
		// place; SavedStateHandler may then apply the stored effect.
		new SavedStateHandler(this).sendEmptyMessageDelayed(0, 100);
	    super.onPostExecute(void1);
	}
	
	protected final void onPreExecute() {
        // The overlay stays visible from here until onPostExecute hides it.
        final LinearLayout lyProgress = (LinearLayout)activity.findViewById(R.id.lyProgress);
        lyProgress.setVisibility(View.VISIBLE);
	    super.onPreExecute();
	}
}
