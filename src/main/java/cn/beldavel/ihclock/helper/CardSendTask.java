/*
 * Background task that sends a clock's greeting card once per trigger time. It loads the MaClock
 * and stops if a type-2 SendLog already exists for that clock and triggerTime. Otherwise it saves
 * a new SendLog and turns the cardInfo JSON into comma-joined recipient IDs and notes. It then
 * posts a start message (what 1, sendType 3) to the Handler and passes the request to
 * CardApi.sendCard, whose reply goes to a ResendContentCallback built from the same users, log and
 * Handler. Any exception while parsing or sending is only logged.
 */
package cn.beldavel.ihclock.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.async.WorkerTask;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.service.CardApi;
import cn.beldavel.ihold.api.ActionTrackApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CardSendTask extends WorkerTask {
		/** 闹钟ID */
		private final long	clockId;
		/** 用于更新发送状态的handler */
		private final Handler	handler;
		/** 上下文信息 */
		private final Context	context;

		CardSendTask(long clockId, Handler handler, Context context) {
			super(null);
			this.clockId = clockId;
			this.handler = handler;
			this.context = context;
		}

		@Override
		public final void run() {
			MaClock clock = MaClock.load(MaClock.class, clockId);
			// A missing clock or a blank cardInfo ends the task with only a log line.
			if (clock == null || !StringUtil.isNotBlank(clock.cardInfo)) {
				Logger.logInfo("send Card: id-" + clockId + " maClock not find or cardInfo is empty.");
			} else {
				boolean isSend = true;
				// Looking up by clock ID, triggerTime and type 2 keeps a card from going out twice
				// for the same trigger, even if this task is submitted again.
				List<SendLog> sendLogs = SendLog.query(SendLog.class, "clockId = ? and triggerTime = ? and type = 2", new String[] { clock.getId().toString(), Long.toString(clock.triggerTime) });
				if (sendLogs != null && sendLogs.size() != 0) isSend = false;
				if (isSend) {
					SendLog sendLog = new SendLog();
					sendLog.type = (byte) 2;
					sendLog.clockId = clock.getId();
					sendLog.triggerTime = clock.triggerTime;
					sendLog.status = 2;
					try {
						JSONObject cardInfo = new JSONObject(clock.cardInfo);
						JSONArray users = cardInfo.getJSONArray("users");
						String content = cardInfo.getString("content");
						StringBuffer ids = new StringBuffer();
						StringBuffer notes = new StringBuffer();
						int total = users.length();
						for (int i = 0; i < total; i++) {
							JSONObject user = users.getJSONObject(i);
							// Separators go into both buffers for every user after the first, so
							// ids and notes keep one slot per user even when a note is empty; e.g.
							// a type-2 user with id 5 and then a user with id 7, number 123 and
							// note Al give ids "5,c_7_123" and notes ",Al".
							if (i != 0) {
								ids.append(",");
								notes.append(",");
							}
							if (user.getInt("type") == 2) {
								ids.append(user.getLong("id"));
							} else {
								ids.append("c_" + user.getLong("id") + "_" + user.getString("number"));
							}
							// A non-empty "to" wins over "note"; with neither present, the slot
							// stays empty.
							if (user.has("to") && !user.getString("to").equals("")) {
								notes.append(user.getString("to"));
							} else if (user.has("note") && !user.getString("note").equals("")) {
								notes.append(user.getString("note"));
							}
						}
						sendLog.total = total;
						sendLog.content = clock.cardInfo;
						// The log is saved before the request goes out, so a later run of this
						// task for the same trigger finds it and stops.
						sendLog.save();
						final String toUserId = ids.toString();
						final String toUserCustom = notes.toString();
						final String cardContent = content;
						final Long maClockId = clockId;
						ActionTrackApi.saveTrack("CL_SDCD", Integer.valueOf(1), clock.schemeType, clock.getId(), null, Integer.valueOf(total));

						final CardSendTask sendTask = CardSendTask.this;
						final long clockId = CardSendTask.this.clockId;
						final SendLog smsLog = sendLog;
						final Handler mHandler = handler;
						final Context context = CardSendTask.this.context;
						ResendContentCallback callback = new ResendContentCallback(sendTask, clockId, total, users, smsLog, mHandler, context, content);

						final Handler msgHandler = handler;
						Message msg = msgHandler.obtainMessage(1);
						Bundle data = new Bundle();
						data.putInt("total", total);
						data.putInt("receive", 0);
						data.putInt("succeed", 0);
						data.putByte("sendType", (byte) 3);
						data.putLong("clockId", clockId);
						msg.setData(data);
						msgHandler.sendMessage(msg);

						final Long cardId = Long.valueOf(cardInfo.getLong("cardId"));
						final String blessText = cardInfo.getString("from");
						final String blessCard = cardInfo.getString("blessCode");

						CardApi.sendCard(cardId, toUserId, toUserCustom, cardContent, blessText, blessCard, maClockId, null, callback);
					} catch (Exception e) {
						Logger.logException(e);
					}
				} else {
					Logger.logInfo("send Card: " + clock.name + " card already send.");
				}
			}
		}
}
