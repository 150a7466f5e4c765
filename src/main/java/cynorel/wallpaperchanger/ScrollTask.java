/*
 * Advances a fling on an image view by one step per timer tick. Each tick moves the image matrix
 * by the current velocity, damps the velocity and asks the view's handler to redraw. When the
 * image has slowed beyond an edge, it pulls the image back. The timer is cancelled once both
 * velocity components fall below 3 in size.
 */
package cynorel.wallpaperchanger;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Message;

import java.util.TimerTask;

final class ScrollTask extends TimerTask
{
	final ImageViewEx view;
	
	ScrollTask(ImageViewEx imageview)
	{
		view = imageview;
	}

	@Override
	public final void run()
	{
		int sourceWidth, sourceHeight;

		float values[] = new float[9];
		view.imageMatrix.getValues(values);
		
		if(view.targetView == null)
			view.targetView = view;
		
		int viewWidth = view.targetView.getWidth();
		int viewHeight = view.targetView.getHeight();
		
		Drawable t = view.targetView.getDrawable();
		// Without a drawable the tick returns early: nothing moves and the timer keeps running.
		if(t == null)
			return;
		
		sourceWidth = t.getIntrinsicWidth();
		sourceHeight = t.getIntrinsicHeight();
		
		// Displayed image size in pixels, the intrinsic size times the matrix scale.
		int __extendWidth = (int)(sourceWidth * values[Matrix.MSCALE_X]);
		int __extendHeight = (int)(sourceHeight * values[Matrix.MSCALE_Y]);
		
		// values were read before this translation, so the edge tests below use the position from
		// before this step.
		view.imageMatrix.postTranslate(view.velocityX, view.velocityY);
		
		// Slow down faster while the image is past an edge and still moving away from it
		if((values[Matrix.MTRANS_X] < viewWidth - __extendWidth || values[Matrix.MTRANS_X] > 0) && 
				!(values[Matrix.MTRANS_X] < viewWidth - __extendWidth && view.velocityX > 0) &&
				!(values[Matrix.MTRANS_X] > 0 && view.velocityX < 0)		)
			view.velocityX *= 0.3f;
		else
			view.velocityX *= 0.9f;
		
		// Same rule for Y; for example, a speed of 20 drops to 6 past an edge but to 18 otherwise.
		if((values[Matrix.MTRANS_Y] < viewHeight - __extendHeight || values[Matrix.MTRANS_Y] > 0) &&
				!(values[Matrix.MTRANS_Y] < viewHeight - __extendHeight && view.velocityY > 0) && 
				!(values[Matrix.MTRANS_Y] > 0 && view.velocityY < 0)	)
			view.velocityY *= 0.3f;
		else
			view.velocityY *= 0.9f;

		
		// Each tick requests one redraw through the view's handler after the matrix changes.
		Message msg = view.handler.obtainMessage();
		view.handler.sendMessage(msg);
		
		// Once nearly stopped past an edge, spring back towards it
		if(values[Matrix.MTRANS_X] < viewWidth - __extendWidth && view.velocityX < 3 && view.velocityX > -3)
			view.velocityX = ((viewWidth - __extendWidth - values[Matrix.MTRANS_X]) / (viewWidth / 2)) * 50.0f;
		else
			if(values[Matrix.MTRANS_X] > 0 && view.velocityX < 3 && view.velocityX > -3)
				view.velocityX = (values[Matrix.MTRANS_X] / (viewWidth / 2)) * -50.0f;

		if(values[Matrix.MTRANS_Y] < viewHeight - __extendHeight && view.velocityY < 3 && view.velocityY > -3)
			view.velocityY = ((viewHeight - __extendHeight - values[Matrix.MTRANS_Y]) / (viewHeight / 2)) * 50.0f;
		else
			if(values[Matrix.MTRANS_Y] > 0 && view.velocityY < 3 && view.velocityY > -3)
				view.velocityY = (values[Matrix.MTRANS_Y] / (viewHeight / 2)) * -50.0f;
		
		
		// The spring-back above runs first, so past an edge the task stops only once the gap is
		// small: a 30-pixel gap on a 1080-wide view gives 30 / 540 * 50, about 2.8.
		if(view.velocityX < 3 && view.velocityX > -3 && view.velocityY < 3 && view.velocityY > -3)
		{
			view.timer.cancel();
		}
	}
}
