/*
 * Runnable that removes the notification with ID 970000000, the one setAirplaneMode posts, when
 * its Handler runs it three seconds later.
 */
package cn.beldavel.ihclock.service;

import android.app.NotificationManager;

final class CancelNotificationTask implements Runnable {

	final IHClockService service;
	private final NotificationManager notificationManager;

	CancelNotificationTask(IHClockService service, NotificationManager notificationManager) {
		this.service = service;
		this.notificationManager = notificationManager;
	}

	@Override
	public final void run() {
		notificationManager.cancel(970000000);
	}
}
