/*
 * Receives the delayed long-press message that GestureTouchListener posts on touch down and, if a
 * view is still pressed, passes it to dispatchLongPress.
 */
package cn.beldavel.android.gesture;

import android.os.Handler;
import android.os.Message;

final class TouchHandler extends Handler {

    static final int LONG_PRESS = 2;

    final GestureTouchListener owner;

    TouchHandler(GestureTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case LONG_PRESS:
                if (owner.pressedView != null) {
                    GestureTouchListener.dispatchLongPress(owner, owner.pressedView);
                }
                break;

            default:
                // Any other message code is treated as an error.
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
