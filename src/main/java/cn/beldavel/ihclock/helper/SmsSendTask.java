/*
 * Background task that sends a clock's SMS to every recipient once per trigger time. It loads the
 * MaClock and skips if smsInfo is blank or a type-1 SendLog already exists for that clock and
 * triggerTime. Otherwise it saves a new log and finds the conversation thread for all recipient
 * numbers. It then posts a start message (what 1, sendType 1) and sends one message per user, each
 * reply going to a shared SmsSendCallback that finishes the log. Exceptions are only logged.
 */
package cn.beldavel.ihclock.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.async.WorkerTask;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.contact.SmsThreads;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihold.api.ActionTrackApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SmsSendTask extends WorkerTask {

		/**
		 * ID of the MaClock whose smsInfo is sent.
		 */
		private final long	clockId;
		/** 上下文信息 */
		private final Context	context;
		/** 用于更新发送状态的handler */
		private final Handler	handler;

		SmsSendTask(long id, Context context, Handler handler) {
			super(null);
			this.clockId = id;
			this.context = context;
			this.handler = handler;
		}

		@Override
		public final void run() {
			MaClock clock = MaClock.load(MaClock.class, clockId);
			if (clock == null || !StringUtil.isNotBlank(clock.smsInfo)) {
				Logger.logInfo("send SMS: id-" + clockId + " maClock not find or smsInfo is empty.");
			} else {
				boolean isSend = true;
				// Looking up by clock ID, triggerTime and type 1 keeps one trigger from sending
				// twice.
				List<SendLog> sendLogs = SendLog.query(SendLog.class, "clockId = ? and triggerTime = ? and type = 1", new String[] { clock.getId().toString(), Long.toString(clock.triggerTime) });
				if (sendLogs != null && sendLogs.size() != 0) isSend = false;
				if (isSend) {
					SendLog sendLog = new SendLog();
					sendLog.type = (byte) 1;
					sendLog.clockId = clock.getId();
					sendLog.triggerTime = clock.triggerTime;
					sendLog.status = 2;
					try {
						JSONObject results = new JSONObject();
						JSONArray succeed = new JSONArray();
						JSONArray failed = new JSONArray();
						JSONObject smsInfo = new JSONObject(clock.smsInfo);
						JSONArray users = smsInfo.getJSONArray("users");
						StringBuffer list = new StringBuffer();
						int total = users.length();
						// Numbers are joined with commas, e.g. 111 and 222 give "111,222", to look
						// up one shared thread for the whole group.
						for (int i = 0; i < total; i++) {
							JSONObject user = users.getJSONObject(i);
							if (i != 0) {
								list.append(",");
							}
							list.append(user.getString("number"));
						}
						sendLog.total = total;
						sendLog.content = clock.smsInfo;
						// The log is saved before any message is sent, so a repeat run for the
						// same trigger finds it.
						sendLog.save();
						ActionTrackApi.saveTrack("CL_SDSM", Integer.valueOf(1), clock.schemeType, clock.getId(), null, Integer.valueOf(total));

						Long threadId = SmsThreads.getThreadId(context, list.toString());
						results.put("threadId", threadId);
						final SmsSendTask sendTask = SmsSendTask.this;
						final JSONArray succeedIds = succeed;
						final JSONArray failedIds = failed;
						final int totalNum = total;
						final long clockId = SmsSendTask.this.clockId;
						final SendLog smsLog = sendLog;
						final JSONObject result = results;
						final Handler mHandler = handler;
						SmsSendCallback callback = new SmsSendCallback(sendTask, succeedIds, failedIds, totalNum, clockId, smsLog, result, mHandler);
						// The start message is posted before the first send, so the Handler sees
						// the total before any progress message from the callback.
						Message msg = mHandler.obtainMessage(1);
						Bundle data = new Bundle();
						data.putInt("total", total);
						data.putInt("receive", 0);
						data.putInt("succeed", 0);
						data.putByte("sendType", (byte) 1);
						data.putLong("clockId", clockId);
						msg.setData(data);
						mHandler.sendMessage(msg);
						for (int j = 0; j < total; j++) {
							JSONObject user = users.getJSONObject(j);
							Uri uri = SmsContacts.sendSms(user.getString("number"), smsInfo.getString("content"), threadId.toString(), System.currentTimeMillis(), context, callback);
							// Records each SMS ID, the last path segment of the returned URI, in
							// that user's JSON object.
							user.put("smsId", uri.getLastPathSegment());
						}
					} catch (Exception e) {
						Logger.logException(e);
					}
				} else {
					Logger.logInfo("send SMS: " + clock.name + " sms already send.");
				}
			}
		}
}
