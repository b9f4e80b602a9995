package cn.beldavel.ihclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.beldavel.ihclock.IHClockApplication;

/**
 * Screen on/off receiver, registered at runtime by IHClockApplication. The app counts as active
 * while the screen is on; the time since the last change is added to the foreground (active) or
 * background run time (QnApplication.syncTime / bootTime, which reLogin reports).
 */
public class ScreenReceiver extends BroadcastReceiver {
	private long lastChangeTime = System.currentTimeMillis();

	@Override
	public void onReceive(Context context, Intent intent) {
		long now = System.currentTimeMillis();
		if (IHClockApplication.isActive) {
			IHClockApplication.syncTime += now - lastChangeTime;
		} else {
			IHClockApplication.bootTime += now - lastChangeTime;
		}
		lastChangeTime = now;
		IHClockApplication.isActive = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
	}
}
