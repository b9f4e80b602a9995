/*
 * Broadcast receiver that reacts to phone-state changes by calling onAlarmStarted on the alarm
 * screen whenever a call is ringing or off-hook.
 */
package cn.beldavel.ihclock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
     * 电话呼入的监听者
     * 
     */
    final class PhoneStateReceiver extends BroadcastReceiver {
        /**
         * 闹钟界面
         */
        final ClockAlarmBaseActivity activity;
        
        PhoneStateReceiver(ClockAlarmBaseActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Calling equals on the constants keeps a missing EXTRA_STATE from throwing; idle or
            // absent states do nothing.
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)
                    || TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                
                activity.onAlarmStarted();
            }
        }
    }
