/*
 * Runnable that cancels the notification with the given ID; NotificationHandler posts it 1.5 s
 * after a send-finished notification so that notification disappears.
 */
package cn.beldavel.ihclock.service;

import android.app.NotificationManager;

final class DelayedCancelTask implements Runnable {

	final NotificationHandler handler;
	private final NotificationManager notificationManager;
	private final int notificationId;

	DelayedCancelTask(NotificationHandler handler, NotificationManager notificationManager,
			int notificationId) {
		this.handler = handler;
		this.notificationManager = notificationManager;
		this.notificationId = notificationId;
	}

	@Override
	public final void run() {
		this.notificationManager.cancel(notificationId);
	}
}
