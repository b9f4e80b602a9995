/*
 * Broadcast receiver for MainActivity: each broadcast sets the current user's online status to 1
 * if the device has a network connection and 0 if not, copies it to the activity and refreshes the
 * status display.
 */
package cn.beldavel.ihclock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.ihold.api.UserApi;

final class NetworkStatusReceiver extends BroadcastReceiver {
	final MainActivity activity;

	NetworkStatusReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// With no current user the broadcast is ignored.
		if (UserApi.currentUser != null) {
			if (DeviceInfo.isNetworkConnected(this.activity))
				UserApi.currentUser.onlineStatus = 1;
			else {
				UserApi.currentUser.onlineStatus = 0;
			}
			this.activity.onlineStatus = UserApi.currentUser.onlineStatus;
			this.activity.updateOnlineStatus(this.activity.onlineStatus);
		}
	}
}
