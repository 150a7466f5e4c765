/*
 * A drawn on/off switch: a rounded bar, green when on and gray when off, with a white ON or OFF
 * label and a white round thumb. A released touch goes through performClick, which flips checked,
 * starts the slide task on a 20 ms timer and reports the new state. setState and onSizeChanged
 * instead put the thumb straight into place from checked and the width.
 */
package cynorel.wallpaperchanger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * The auto-change on/off switch. A tap flips it, slides the thumb with SlideAnimationTask and
 * tells the listener; setState only sets it. The thumb rests at width/4 + 1 when on and at
 * width - width/4 when off.
 */
public class IPhoneStyleButton extends View {
    boolean checked = false;
    /**
     * Thumb centre x in pixels; for a width of 120 it rests at 31 when on and at 90 when off.
     */
    int thumbX = 0;
    Context context;
    Handler redrawHandler;
    private SettingsCallback listener = null;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IPhoneStyleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        redrawHandler = new ButtonRedrawHandler(this);
        setClickable(true);
    }

    public void setSwitchListener(SettingsCallback listener) {
        this.listener = listener;
    }

    /** Sets the state and the thumb at once, without telling the listener. */
    public void setState(boolean checked) {
        this.checked = checked;
        // Before layout getWidth() is 0, which gives 1 or 0 here; onSizeChanged places the thumb
        // again from the kept checked once the width is known.
        thumbX = checked ? getWidth() / 4 + 1 : getWidth() - getWidth() / 4;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        thumbX = checked ? w / 4 + 1 : w - w / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release flips the switch, once per gesture. Returning true for every action,
        // the down included, keeps the rest of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        checked = !checked;
        Timer timer = new Timer();
        timer.schedule(new SlideAnimationTask(this, timer), 0, 20);
        if (listener != null) {
            // The listener hears the new state at once, before the thumb has finished moving.
            listener.onChanged(checked);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(checked ? Color.rgb(67, 160, 71) : Color.rgb(158, 158, 158));
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label sits on the half away from the resting thumb: on puts the text at 3/4 of the
        // width with the thumb near the left quarter, and off does the reverse.
        canvas.drawText(checked ? "ON" : "OFF", checked ? w * 3 / 4f : w / 4f, h * 0.68f, paint);
        canvas.drawCircle(thumbX, h / 2f, h / 2f - 2, paint);
    }
}
