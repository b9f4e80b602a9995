/*
 * Resends a greeting card to the recipients that failed in a partly failed send log. It marks the
 * log in progress and rebuilds the recipient id and note lists from the stored failures and card
 * content. It then posts a start message and calls CardApi.sendCard with a ResendTaskCallback.
 * Failures that already hold an earlier SMS attempt skip the server and are passed on for an SMS
 * resend. A parsing error puts the log back to partial fail.
 */
package cn.beldavel.ihclock.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.async.WorkerTask;
import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.service.CardApi;
import cn.beldavel.ihold.api.ActionTrackApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResendCardTask extends WorkerTask {
	private final long clockId;
	private final Handler handler;
	private final Context context;

	ResendCardTask(long clockId, Handler handler, Context context) {
		super(null);
		this.clockId = clockId;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		SendLog sendLog = SendLog.load(SendLog.class, clockId);
		// Only a log in status 4 is resent; saving status 3 first turns away a later run that
		// reads the same log.
		if (sendLog == null || sendLog.status != 4) {
			Logger.logInfo("resend Card: id-"+ clockId +" sendLog not find or status invalid.");
		} else {
			sendLog.status = 3;// in progress
			sendLog.save();
			try {
				JSONObject result = new JSONObject(sendLog.result);
				JSONArray succeedIds = result.getJSONArray("succeedIds");
				JSONArray failedIds = result.getJSONArray("failedIds");
				JSONArray newResult = new JSONArray();
				int needResend = failedIds.length();
				int succeedCount = succeedIds.length();
				List<String> needUpload = new ArrayList<String>();
				ActionTrackApi.saveTrack("CL_RSDCD", 1,
						null, clockId, null, needResend);
				Set<String> toIds = new HashSet<String>();
				for (int i = 0; i < needResend; i++) {
					// optLong gives 0 for a non-numeric entry, so numeric ids go straight to the
					// set and string entries are split on "_". For example "c_12_888" has three
					// fields and becomes "c12", the same key built below for a type 1 user. An
					// entry with six or more fields is kept for SMS.
					if (failedIds.optLong(i) != 0) {
						toIds.add(Long.toString(failedIds.getLong(i)));
					} else {
						String[] info = failedIds.getString(i).split("[_]");
						if (info.length >= 6) {
							needUpload.add(failedIds.getString(i));
						} else {
							toIds.add("c" + info[1]);
						}
					}
				}
				int uploadCount = needUpload.size();
				JSONObject card = new JSONObject(sendLog.content);
				String cardText = card.getString("content");
				JSONArray users = card.getJSONArray("users");
				StringBuffer userIds = new StringBuffer();
				StringBuffer notes = new StringBuffer();
				int total = users.length();
				for (int i = 0; i < total; i++) {
					JSONObject user = users.getJSONObject(i);
					String id = Long.toString(user.getLong("id"));
					if (user.getInt("type") == 1) {
						id = "c" + id;
					}
					if (toIds.contains(id)) {
						// Commas go into both buffers together, so the n-th note lines up with the
						// n-th id even when a user has no note.
						if (userIds.length() != 0) {
							userIds.append(",");
							notes.append(",");
						}
						if (user.getInt("type") == 1) {
							userIds.append("c_" + user.getLong("id") + "_"
									+ user.getString("number"));
						} else {
							userIds.append(user.getLong("id"));
						}
						if (user.has("to") && !user.getString("to").equals("")) {
							notes.append(user.getString("to"));
						} else if (user.has("note")
								&& !user.getString("note").equals("")) {
							notes.append(user.getString("note"));
						}
					}
				}
				Message msg = handler.obtainMessage(1);// start
				Bundle data = new Bundle();
				// The start total counts every failed entry, SMS ones included.
				data.putInt("total", needResend);
				data.putInt("receive", 0);
				data.putInt("succeed", 0);
				data.putByte("sendType", (byte) 4);
				data.putLong("sendLogId", clockId);
				msg.setData(data);
				handler.sendMessage(msg);
				// Earlier successes are passed as the array to extend, and newResult as an empty
				// array for this run's failures. The old failure list goes in as the original
				// items.
				CardApi.sendCard(card.getLong("cardId"), userIds.toString(),
						notes.toString(), card.getString("content"),
						card.getString("from"), card.getString("blessCode"),
						null, clockId, new ResendTaskCallback(this, clockId,
								succeedIds, newResult, needUpload, needResend,
								uploadCount, succeedCount, failedIds, sendLog,
								result, handler, context, cardText, total));
			} catch (Exception e) {
				Logger.logException(e);
				sendLog.status = 4;// back to partial fail so it can be resent
				sendLog.save();
			}
		}
	}
}
