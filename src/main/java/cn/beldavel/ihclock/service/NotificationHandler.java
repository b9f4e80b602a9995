/*
 * Turns send-progress messages into status-bar notifications and updates the open clock activity.
 * Each message carries a Bundle with total, receive, succeed, sendType, clockId and sendLogId.
 * sendType picks the notification ID range and four string resources, and msg.what picks the
 * stage: 1 start, 2 in progress, 3 finished. A finished notification is removed 1.5 s later by a
 * DelayedCancelTask posted on this handler.
 */
package cn.beldavel.ihclock.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihclock.activity.WelcomeActivity;

final class NotificationHandler extends Handler {

	/**
	 * Owning service, used as the Context for intents, the notification manager and notifications.
	 */
	final IHClockService service;

	NotificationHandler(IHClockService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		// Missing keys read as 0, and a missing sendType reads as 1, which falls into the SMS
		// branch.
		int total = bundle.getInt("total");
		int receive = bundle.getInt("receive");
		int succeed = bundle.getInt("succeed");
		byte sendType = bundle.getByte("sendType", (byte) 1);
		Long clockId = bundle.getLong("clockId");
		Long sendLogId = bundle.getLong("sendLogId");
		int prepareTxt;
		int sendingTxt;
		int resultTxt;
		int notifyId;
		int resultErrorTxt;
		// The ID is the base plus clockId and sendLogId cut to int, so one message keeps one
		// notification that later stages overwrite; sendType 3, clockId 12 and sendLogId 0 give
		// 960000012.
		if (sendType == 2) {
			notifyId = 980000000 + (clockId == null ? 0 : clockId.intValue());
			notifyId += (sendLogId == null ? 0 : sendLogId.intValue());
			prepareTxt = R.string.clock_alarm_sms_resend_notify_start;
			sendingTxt = R.string.clock_alarm_sms_resend_notify_sending;
			resultTxt = R.string.clock_alarm_sms_resend_notify_completed;
			resultErrorTxt = R.string.clock_alarm_sms_resend_notify_completed2;
		} else if (sendType == 3) {
			notifyId = 960000000 + (clockId == null ? 0 : clockId.intValue());
			notifyId += (sendLogId == null ? 0 : sendLogId.intValue());
			prepareTxt = R.string.clock_alarm_card_notify_start;
			sendingTxt = R.string.clock_alarm_card_notify_sending;
			resultTxt = R.string.clock_alarm_card_notify_completed;
			resultErrorTxt = R.string.clock_alarm_card_notify_completed2;
		} else if (sendType == 4) {
			notifyId = 950000000 + (clockId == null ? 0 : clockId.intValue());
			notifyId += (sendLogId == null ? 0 : sendLogId.intValue());
			prepareTxt = R.string.clock_alarm_card_resend_notify_start;
			sendingTxt = R.string.clock_alarm_card_resend_notify_sending;
			resultTxt = R.string.clock_alarm_card_resend_notify_completed;
			resultErrorTxt = R.string.clock_alarm_card_resend_notify_completed2;
		} else {
			// sms
			notifyId = 990000000 + (clockId == null ? 0 : clockId.intValue());
			notifyId += (sendLogId == null ? 0 : sendLogId.intValue());
			prepareTxt = R.string.clock_alarm_sms_notify_start;
			sendingTxt = R.string.clock_alarm_sms_notify_sending;
			resultTxt = R.string.clock_alarm_sms_notify_completed;
			resultErrorTxt = R.string.clock_alarm_sms_notify_completed2;
		}
		Intent intent = new Intent(service, WelcomeActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(service, Intent.FILL_IN_ACTION,
				intent, 0);
		final NotificationManager notificationManager = (NotificationManager) service
				.getSystemService(IHClockService.NOTIFICATION_SERVICE);
		// real update the UI first
		if (BaseActivity.instance != null && BaseActivity.instance instanceof IHClockActivity) {
			((IHClockActivity) BaseActivity.instance).onDataChanged(
					clockId, sendLogId, sendType, (byte) msg.what,
					total, succeed, receive - succeed);
		}
		// The activity update above runs for every stage before any notification and passes
		// receive - succeed as the failure count; stages other than 1, 2 and 3 post no
		// notification.
		if (msg.what == 1) {
			// start to send sms
			String msgTitle = UiUtil.getString(prepareTxt);
			Notification notification = new Notification(R.drawable.icon, msgTitle,
					System.currentTimeMillis());
			notification.setLatestEventInfo(service, msgTitle, msgTitle, pendingIntent);
			notification.sound = null;
			notification.vibrate = null;
			notificationManager.notify(notifyId, notification);
		} else if (msg.what == 2) {
			// some sms in progress sending
			String msgTitle = UiUtil.getFormattedString(sendingTxt, receive, total);
			// Progress text takes receive and total, e.g. 3 of 10 received.
			Notification notification = new Notification(R.drawable.icon, msgTitle,
					System.currentTimeMillis());
			notification.setLatestEventInfo(service, msgTitle, msgTitle, pendingIntent);
			notification.sound = null;
			notification.vibrate = null;
			notificationManager.notify(notifyId, notification);
		} else if (msg.what == 3) {
			// finish send
			String msgTitle;
			// Full success picks the plain completion text; otherwise the succeeded and failed
			// counts are shown, so total 5 and succeed 3 give 3 and 2.
			if (succeed == total) {
				msgTitle = UiUtil.getString(resultTxt);
			} else {
				msgTitle = UiUtil.getFormattedString(resultErrorTxt, succeed, total - succeed);
			}
			Notification notification = new Notification(R.drawable.icon, msgTitle,
					System.currentTimeMillis());
			notification.setLatestEventInfo(service, msgTitle, msgTitle, pendingIntent);
			notification.sound = null;
			notification.vibrate = null;
			// After this final notify, a DelayedCancelTask on this handler removes it 1.5 s later.
			notificationManager.notify(notifyId, notification);
			// cancel the notification
			postDelayed(new DelayedCancelTask(this, notificationManager, notifyId), 1500);
		}

	}
}
