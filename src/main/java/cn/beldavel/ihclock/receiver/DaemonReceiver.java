/*
 * Logs the received action and starts the clock service with code 10 only when ManifestUtil
 * reports the named service class is not running, so repeated broadcasts leave a live service
 * alone.
 */
package cn.beldavel.ihclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.ManifestUtil;
import cn.beldavel.ihclock.helper.ClockHelper;

public class DaemonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logInfo("DaemonReceiver.onReceive: " + intent.getAction());
		if (!ManifestUtil.isServiceRunning(context,
				"cn.beldavel.ihclock.service.IHClockService"))
			ClockHelper.startClockService(context, (byte) 10,
					true);
	}

}
