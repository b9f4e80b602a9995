/*
 * Runs the alarm screen's UI work for ClockAlarmLocalActivity on three message codes: 1 is a
 * countdown tick, 2 stops the card timeout and releases the wake lock and keyguard hold, and 3
 * auto-dismisses the alarm. ClockAlarmRefreshTask and ClockAlarmTimeoutTask post codes 2 and 3
 * from timer threads and only send a message, so every view and field change happens here. Ticks
 * decrement countdownSeconds, a field shared with the activity.
 */
package cn.beldavel.ihclock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.ClockHelper;

final class ClockAlarmHandler extends Handler {
    final ClockAlarmLocalActivity activity;

    ClockAlarmHandler(ClockAlarmLocalActivity clockalarmlocalactivity) {
        super();
        activity = clockalarmlocalactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // countdown tick; when it runs out the alarm is delayed
                activity.countdownSeconds = activity.countdownSeconds - 1;
                // The bottom bar and remaining count appear only below 30 seconds. For example, 30
                // decremented to 29 shows "29".
                if (activity.countdownSeconds < 30) {
                    activity.bottomBar.setVisibility(View.VISIBLE);
                    activity.delayCountText.setText((new StringBuilder(String
                            .valueOf(activity.countdownSeconds)))
                            .toString());
                }
                // At zero or below, the countdown stops, the ringing stops and the clock is pushed
                // back.
                if (activity.countdownSeconds <= 0) {
                    activity.countdownTimer.cancel();
                    activity.stopAlarm();
                    boolean flag = false;
                    // With no delayTimes, schemeKind picks the delay: 3 gives 600000 ms (10
                    // minutes), 1 gives 60000 ms (1 minute), and 4 gives 0x5265c00 ms (86,400,000
                    // ms, one day). Any other kind leaves flag false and shows the failure toast.
                    if (activity.clock.delayTimes == null || activity.clock.delayTimes.intValue() == 0) {
                        if (activity.schemeKind == 3) {
                            flag = ClockHelper.delayClock(activity.clock, 600000L);
                        } else if (activity.schemeKind == 1) {
                            flag = ClockHelper.delayClock(activity.clock, 60L * 1000L);
                        } else if (activity.schemeKind == 4) {
                            flag = ClockHelper.delayClock(activity.clock, 0x5265c00L);
                        }
                    } else {
                        // With delayTimes set, snoozeClock decides the delay instead.
                        flag = ClockHelper.snoozeClock(activity.clock);
                    }
                    // flag holds ClockHelper's boolean result. On true, back finishes the
                    // activity, the service restarts with code 4, and the view switches to a grey
                    // delay notice.
                    if (flag) {
                        activity.finishOnBack = true;
                        ClockHelper.startClockService(activity, (byte) 4, false);
                        activity.ackText.setVisibility(View.GONE);
                        activity.delayHintText.setText("");
                        activity.delayCountText.setTextColor(activity.getResources().getColor(
                                R.color.gray));
                        // For schemeType 1 the notice shows delayPeriod in minutes, for example
                        // 300000 / 60 / 1000 = 5. A null or zero delayPeriod shows 10.
                        if (activity.clock.schemeType.equals((byte) 1)) {
                            String s2 = activity
                                    .getResources()
                                    .getString(
                                            R.string.oclick_delay_count_chqd,
                                            Long.valueOf((activity.clock.delayPeriod != null && activity.clock.delayPeriod
                                                    .longValue() != 0L) ? activity.clock.delayPeriod
                                                    .longValue() / 60L / 1000L
                                                    : 10L));
                            activity.delayCountText.setText(s2);
                        } else if (activity.clock.delayTimes == null || activity.clock.delayTimes.intValue() == 0) {
                            if (activity.schemeKind == 3) {
                                String s = activity
                                        .getResources()
                                        .getString(
                                                R.string.oclick_delay_count_hint_min,
                                                Integer.valueOf(10));
                                activity.delayCountText.setText(s);
                            } else if (activity.schemeKind == 1) {
                                String s1 = activity.getResources().getString(
                                        R.string.oclick_delay_count_hint_min,
                                        Integer.valueOf(1));
                                activity.delayCountText.setText(s1);
                            } else if (activity.schemeKind == 4) {
                                String s3 = activity.getResources().getString(
                                        R.string.oclick_delay_count_day_day,
                                        Integer.valueOf(1));
                                activity.delayCountText.setText(s3);
                            }
                        } else {
                            // The snooze case formats delayPeriod in minutes the same way, again
                            // with 10 as the fallback.
                            String s4 = activity
                                    .getResources()
                                    .getString(
                                            R.string.oclick_delay_count_hint_min,
                                            Long.valueOf((activity.clock.delayPeriod != null && activity.clock.delayPeriod
                                                    .longValue() != 0L) ? activity.clock.delayPeriod
                                                    .longValue() / 60L / 1000L
                                                    : 10L));
                            activity.delayCountText.setText(s4);
                        }
                    } else {
                        UiUtil.showToastRes(R.string.oclick_toast_failed_update_clock);
                    }
                }
                break;
            case 2:
                // Code 2 stops the card timeout timer. The keyguard and wake lock are released
                // only while the lock is held, and both fields are nulled so a second code 2 skips
                // this.
                activity.cardTimeoutTimer.cancel();
                if (activity.wakeLock != null && activity.wakeLock.isHeld()) {
                    Logger.logInfo("mWakeLock.isHeld()");
                    activity.keyguardLock.reenableKeyguard();
                    activity.keyguardLock = null;
                    activity.wakeLock.release();
                    activity.wakeLock = null;
                }
                break;
            // Code 3 cancels the auto-dismiss timer, restarts the service with code 4, ends the
            // clock and closes the screen without any delay.
            case 3:
                activity.autoDismissTimer.cancel();
                ClockHelper.startClockService(activity, (byte) 4, false);
                ClockHelper.finishClock(activity.clock);
                activity.finish();
        }
        // Every code, unknown ones included, also reaches the base Handler.
        super.handleMessage(message);
    }
}
