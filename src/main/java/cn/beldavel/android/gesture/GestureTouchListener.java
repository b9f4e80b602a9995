package cn.beldavel.android.gesture;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Conventional gesture detect on screen object
 */
public final class GestureTouchListener implements View.OnTouchListener {

    /**
     * The time span to trigger a long click event
     */
    private static final int longPressTimeout = ViewConfiguration
            .getLongPressTimeout();

    /**
     * The time span to trigger a click event
     */
    private static final int tapTimeout = ViewConfiguration.getTapTimeout();

    /** Message handler */
    final Handler handler = new TouchHandler(this);

    /** Horizontal distance from which a move counts as a swipe */
    public int maxSwipeX = 50;

    /** Max movement still counted as a click */
    public int maxSwipeY = 10;

    /** Hold time */
    public long holdDelay = 1000;

    /**
     * Minimum ratio of horizontal to vertical movement for a valid gesture
     */
    public double slopeRatio = 1.0;

    /** Long pressed flag */
    boolean longPressFired = false;

    /** If long press event detect is enabled */
    private boolean longPressEnabled = true;

    /** Target listeners */
    List<TouchTarget> listeners = new ArrayList<TouchTarget>();

    /** Views applying touch gesture */
    List<View> views = new ArrayList<View>();

    /** Pressed view */
    View pressedView = null;

    /** Touch down object */
    MotionEvent downEvent = null;

    /** X when touching down */
    private int downX = 0;

    /** Y when touching down */
    private int downY = 0;

    /**
     * Handle a long press on the given view
     * 
     * @param owner The gesture listener
     * @param view The pressed view
     */
    static void dispatchLongPress(GestureTouchListener owner, View view) {
        owner.handler.removeMessages(3);
        // Set so the following ACTION_UP is not taken as a click.
        owner.longPressFired = true;
        // locate the view's target; no action is taken on it
        for (TouchTarget listener : owner.listeners) {
            if (listener.getView().equals(view)) {
                break;
            }
        }
    }

    /**
     * Register touch target listener
     * 
     * @param target Target
     */
    public final void register(TouchTarget target) {
        // skip registered listener
        if (listeners.contains(target)) {
            return;
        }

        // check if view level conflict
        if (views.contains(target.getView())) {
            // Each view has one target: an earlier target for the same view is replaced by the new
            // one.
            for (TouchTarget registered : listeners) {
                if (registered.getView().equals(target.getView())) {
                    // Stopping right after the removal avoids further iteration over the changed
                    // list, which would throw ConcurrentModificationException.
                    listeners.remove(registered);
                    break;
                }
            }

            views.remove(target.getView());
        }

        listeners.add(target);
        views.add(target.getView());
        // This listener replaces the view's touch listener and is shared by all registered views.
        target.getView().setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        int action = event.getAction();
        // Raw screen coordinates keep distances independent of the view's own position.
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.pressedView = v;
                this.downX = curX;
                this.downY = curY;
                // copy down event
                this.downEvent = MotionEvent.obtain(event);
                // Reset on each down so a long press from an earlier touch cannot suppress this
                // click.
                this.longPressFired = false;

                // long press event detect
                if (longPressEnabled) {
                    handler.removeMessages(TouchHandler.LONG_PRESS);
                    // The down time and sendEmptyMessageAtTime both use the uptime clock. With a
                    // 100 ms tap timeout and a 500 ms long-press timeout, the message fires 600 ms
                    // after the down.
                    handler.sendEmptyMessageAtTime(TouchHandler.LONG_PRESS,
                            downEvent.getDownTime()
                                    + tapTimeout + longPressTimeout);
                }
                // Consuming ACTION_DOWN lets the view receive the MOVE and UP events that follow.
                consume = true;
                break;

            case MotionEvent.ACTION_MOVE:
                int offsetX = Math.abs(downX - curX);
                int offsetY = Math.abs(downY - curY);
                // Drift beyond maxSwipeY on either axis cancels the pending long press. With 10,
                // an 11 px move cancels it.
                if (offsetX > maxSwipeY || offsetY > maxSwipeY) {
                    handler.removeMessages(TouchHandler.LONG_PRESS);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A long press can no longer fire once the finger lifts.
                handler.removeMessages(TouchHandler.LONG_PRESS);
                if (pressedView != null) {
                    double distanceX = Math.abs(downX - curX);
                    double distanceY = Math.abs(downY - curY);
                    // Only mostly horizontal gestures go on, with |dx|/|dy| at least slopeRatio. A
                    // dy of 0 passes at once, so a tap with no movement counts. Example: dx 30 and
                    // dy 20 give 1.5, which passes with 1.0.
                    if (distanceY == 0 || distanceX / distanceY >= slopeRatio) {
                        // A positive deltaX means the finger moved left.
                        int deltaX = (downX - curX);
                        // Within ±maxSwipeX the gesture is a click or nothing; beyond it, it is a
                        // swipe.
                        if (deltaX < maxSwipeX && deltaX > -maxSwipeX) {
                            // A click needs |deltaX| under maxSwipeY and no long press already
                            // fired. Only then does the target's consumesTouch decide the return
                            // value.
                            if (deltaX < maxSwipeY && deltaX > -maxSwipeY
                                    && longPressFired == false) {
                                View pressedView = this.pressedView;
                                // pressedView is cleared on every UP path, so a stray UP without a
                                // new DOWN triggers nothing.
                                this.pressedView = null;
                                for (TouchTarget listener : listeners) {
                                    if (listener.getView().equals(pressedView)) {
                                        consume = listener.consumesTouch();
                                        break;
                                    }
                                }
                            }
                            else {
                                this.pressedView = null;
                            }
                        }
                        else {
                            View pressedView = this.pressedView;
                            this.pressedView = null;

                            // locate the view's target; swipes trigger no action
                            for (TouchTarget listener : listeners) {
                                if (listener.getView().equals(pressedView)) {
                                    break;
                                }
                            }
                        }
                    }
                    else {
                        // Mostly vertical movement is dropped as neither a click nor a swipe.
                        this.pressedView = null;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // pressedView is left set here until the next ACTION_DOWN overwrites it.
                handler.removeMessages(TouchHandler.LONG_PRESS);
                // locate the view's target; cancel triggers no action
                for (TouchTarget listener : listeners) {
                    if (listener.getView().equals(pressedView)) {
                        break;
                    }
                }
                break;

            default:
                break;
        }
        // True for every DOWN; on UP, true only for a click that consumesTouch accepts.
        return consume;
    }
}
