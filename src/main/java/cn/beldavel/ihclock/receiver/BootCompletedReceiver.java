/*
 * Logs each broadcast and starts the clock service through ClockHelper with code 1; the intent is
 * never inspected.
 */
package cn.beldavel.ihclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.helper.ClockHelper;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("IHClock catch the BootCompleted.");
        ClockHelper.startClockService(context, (byte) 1, true);
    }

}
