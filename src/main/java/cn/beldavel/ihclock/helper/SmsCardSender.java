/*
 * Static entry points that log a line and submit the matching background task to ExecutorHelper:
 * first sends take a clock ID and resends take a SendLog ID. Each returns right away, and progress
 * and completion reach the caller only through the Handler passed in.
 */
package cn.beldavel.ihclock.helper;

import android.content.Context;
import android.os.Handler;

import cn.beldavel.android.async.ExecutorHelper;
import cn.beldavel.android.log.Logger;

public final class SmsCardSender {

	public static void sendSms(Context context, long clockId, Handler handler) {
		Logger.logInfo("sendSms" + clockId);
		ExecutorHelper.submit(new SmsSendTask(clockId, context, handler));
	}

	public static void resendSms(Context context, long sendLogId, Handler handler) {
		Logger.logInfo("resendSms sendLogId：" + sendLogId);
		ExecutorHelper.submit(new SmsResendTask(sendLogId, handler, context));
	}

	public static void sendCard(Context context, long clockId, Handler handler) {
		Logger.logInfo("sendCard" + clockId);
		ExecutorHelper.submit(new CardSendTask(clockId, handler, context));
	}

	public static void resendCard(Context context, long sendLogId, Handler handler) {
		Logger.logInfo("resendCard sendLogId：" + sendLogId);
		ExecutorHelper.submit(new ResendCardTask(sendLogId, handler, context));

	}

}
