/*
 * Background task that resends the failed messages of one SMS SendLog. It accepts only a log in
 * status 4, marks it 3, and reads succeedIds and failedIds from the stored result JSON. It then
 * posts a start message (what 1, sendType 2) and resends each failed ID, with every reply going to
 * one shared SmsResendCallback.
 */
package cn.beldavel.ihclock.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.async.WorkerTask;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihold.api.ActionTrackApi;

import org.json.JSONArray;
import org.json.JSONObject;

final class SmsResendTask extends WorkerTask {
		/** 发送记录ID */
		private final long	sendLogId;
		/** 用于更新发送状态的handler */
		private final Handler	handler;
		/** 上下文信息 */
		private final Context	context;

		SmsResendTask(long sendLogId, Handler handler, Context context) {
			super(null);
			this.sendLogId = sendLogId;
			this.handler = handler;
			this.context = context;
		}

		@Override
		public final void run() {
			SendLog sendLog = SendLog.load(SendLog.class, sendLogId);
			if (sendLog == null || sendLog.status != 4) {
				Logger.logInfo("resend SMS: id-" + sendLogId + " sendLog not find or status invalid.");
			} else {
				// 更新状态
				sendLog.status = 3;
				// Saving status 3 before any work makes a second resend request for the same log
				// fail the status-4 check.
				sendLog.save();
				try {
					JSONObject result = new JSONObject(sendLog.result);
					JSONArray succeedIds = result.getJSONArray("succeedIds");
					JSONArray failedIds = result.getJSONArray("failedIds");
					// A fresh array collects this round's failures, so the old failed list is
					// replaced when the callback writes the result.
					JSONArray resultIds = new JSONArray();
					int failedNum = failedIds.length();
					int succeedNum = succeedIds.length();
					ActionTrackApi.saveTrack("CL_RSDSM", Integer.valueOf(1), null, Long.valueOf(sendLogId), null, Integer.valueOf(failedNum));
					// The expected reply count is the number of failed IDs; the earlier successes
					// are passed along so the callback counts only new ones.
					final int total = failedNum;
					final int initialSucceeded = succeedNum;
					final SmsResendTask sendTask = SmsResendTask.this;
					final long sendLogId = SmsResendTask.this.sendLogId;
					final SendLog smsLog = sendLog;
					final JSONObject smsResult = result;
					final Handler mHandler = handler;
					SmsResendCallback callback = new SmsResendCallback(sendTask, succeedIds, resultIds, initialSucceeded, total, sendLogId, smsLog, smsResult, mHandler);
					Message msg = mHandler.obtainMessage(1);
					Bundle data = new Bundle();
					data.putInt("total", total);
					data.putInt("receive", 0);
					data.putInt("succeed", 0);
					data.putByte("sendType", (byte) 2);
					data.putLong("sendLogId", sendLogId);
					msg.setData(data);
					mHandler.sendMessage(msg);
					for (int j = 0; j < total; j++) {
						SmsContacts.resendSms(failedIds.getString(j), context, callback);
					}
				} catch (Exception e) {
					Logger.logException(e);
					// A parse or send failure puts the log back to status 4 so it can be retried.
					sendLog.status = 4;
					sendLog.save();
				}
			}
		}
}
