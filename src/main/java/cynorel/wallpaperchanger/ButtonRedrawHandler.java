/*
 * Handler that invalidates its button for every message it receives, so another thread can request
 * a redraw by sending a message.
 */
package cynorel.wallpaperchanger;

import android.os.Handler;
import android.os.Message;

final class ButtonRedrawHandler extends Handler {
    final IPhoneStyleButton button;

    ButtonRedrawHandler(IPhoneStyleButton button) {
        this.button = button;
    }

    public final void handleMessage(Message message) {
        button.invalidate();
        super.handleMessage(message);
    }
}
