/*
 * Timer step for the slide animation: each run moves the button's thumb by
 * WallpaperUtils.getTenDpInPixels toward the end chosen by checked, stops the timer when that end
 * is reached, and asks for a redraw.
 */
package cynorel.wallpaperchanger;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

final class SlideAnimationTask extends TimerTask {
    final IPhoneStyleButton button;
    private final Timer timer;

    SlideAnimationTask(IPhoneStyleButton button, Timer timer) {
        this.button = button;
        this.timer = timer;
    }

    public final void run() {
        if (button.checked) {
            button.thumbX = button.thumbX - WallpaperUtils.getTenDpInPixels(button.context);
            // Checked slides left and stops at width/4 + 1; unchecked slides right and stops at
            // width - width/4; for a width of 100 the thumb moves between 26 and 75, and clamping
            // before cancel makes the last frame land exactly on the end.
            if (button.thumbX < button.getWidth() / 4 + 1) {
                button.thumbX = button.getWidth() / 4 + 1;
                timer.cancel();
            }
        } else {
            button.thumbX = button.thumbX + WallpaperUtils.getTenDpInPixels(button.context);
            if (button.thumbX > button.getWidth() - button.getWidth() / 4) {
                button.thumbX = button.getWidth() - button.getWidth() / 4;
                timer.cancel();
            }
        }
        // The redraw goes through redrawHandler instead of touching the view from the timer's
        // thread.
        Message message = button.redrawHandler.obtainMessage();
        button.redrawHandler.sendMessage(message);
    }
}
