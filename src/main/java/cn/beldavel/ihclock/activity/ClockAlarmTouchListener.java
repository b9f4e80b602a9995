/*
 * Touch listener that closes ClockAlarmLocalActivity on the first finger-down.
 */
package cn.beldavel.ihclock.activity;

import android.view.MotionEvent;
import android.view.View;

final class ClockAlarmTouchListener implements View.OnTouchListener {
    final ClockAlarmLocalActivity activity;

    ClockAlarmTouchListener(ClockAlarmLocalActivity clockalarmlocalactivity) {
        super();
        activity = clockalarmlocalactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = false;
        // Only ACTION_DOWN is consumed, and returning true claims the gesture. Moves and lifts
        // return false.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.finish();
            flag = true;
        }
        return flag;
    }
}
