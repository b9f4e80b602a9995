/*
 * Starts the clock service through ClockHelper with code 3 on every broadcast, whatever the
 * intent's action.
 */
package cn.beldavel.ihclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.beldavel.ihclock.helper.ClockHelper;

public class AlarmReceiver extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {
		ClockHelper.startClockService(context, (byte) 3,true);
	}

}
