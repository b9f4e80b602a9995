/*
 * Handles the server's answer to a first card send, reported to the handler with sendType 3. Each
 * returned content is sorted into successes, failures, or recipients still to be reached by SMS.
 * When none need SMS the send log is finished here. Otherwise one SMS is sent per entry, and each
 * ResendUploadCallback records its outcome into the same arrays and result object. A failed call
 * marks the recipients of the item list as failed.
 */
package cn.beldavel.ihclock.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.contact.SmsThreads;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihold.api.ActionTrackApi;
import cn.beldavel.ihold.entity.MoChatContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResendContentCallback extends JsonResponseHandler<MoChatContent> {
	private final long clockId;
	private final int total;
	private final SendLog sendLog;
	private final Context context;
	private final Handler handler5;
	private final JSONArray items;
	private final String cardText;

	final CardSendTask resendTask;

	ResendContentCallback(CardSendTask task, long id, int total,
			JSONArray items, SendLog sendLog, Handler handler, Context context,
			String cardText) {
		this.resendTask = task;
		this.clockId = id;
		this.total = total;
		this.items = items;
		this.sendLog = sendLog;
		this.handler5 = handler;
		this.context = context;
		this.cardText = cardText;
	}

	@Override
	public void handleResult(ApiResult<MoChatContent> resultCode) {
		JSONObject result = new JSONObject();
		JSONArray succeedIds = new JSONArray();
		JSONArray failedIds = new JSONArray();
		Bundle data = new Bundle();
		data.putByte("sendType", (byte) 3);
		data.putLong("clockId", clockId);
		List<String> toUpload = new ArrayList<String>();
		if (resultCode.code.equals("")) {
			for (Iterator<MoChatContent> it = resultCode.list.iterator(); it
					.hasNext();) {
				MoChatContent content = it.next();
				// An id means delivered and a target user id means failed. Only a related object
				// id means the recipient still needs an SMS.
				if (content.getId() != null) {
					succeedIds.put(content.getId());
				} else {
					if (content.targetUserId != null) {
						failedIds.put(content.targetUserId);
					} else {
						if (content.relateObjectId != null) {
							toUpload.add(content.relateInfo + "_"
									+ content.relateObjectId);
						} else {
							failedIds.put(content.relateInfo);
						}
					}
				}
			}

			data.putInt("total", total);
			// Entries waiting on SMS are not yet received; total 5 with 2 waiting gives receive 3.
			data.putInt("receive", total - toUpload.size());
			data.putInt("succeed", succeedIds.length());
		} else {
			data.putInt("total", total);
			data.putInt("receive", total);
			data.putInt("succeed", 0);
			// A user whose JSON cannot be read is logged and skipped, so failedIds can end up
			// shorter than total.
			for (int i = 0; i < total; i++) {
				JSONObject user;
				try {
					user = items.getJSONObject(i);
					if (user.getInt("type") == 2) {
						failedIds.put(user.getLong("id"));
					} else {
						failedIds.put("c_" + user.getLong("id") + "_"
								+ user.getString("number"));
					}
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}
		}
		// After an error toUpload is empty, so that path always finishes here.
		if (toUpload.size() == 0) {
			sendLog.succeed = succeedIds.length();
			sendLog.failed = failedIds.length();
			try {
				result.put("succeedIds", succeedIds);
				result.put("failedIds", failedIds);
				sendLog.result = result.toString();
			} catch (Exception e) {
				Logger.logException(e);
			}
			// For example total 5 with 4 successes saves status 4 and tracks a shortfall of 1.
			if (succeedIds.length() >= total) {
				sendLog.status = 5;// done
			} else {
				sendLog.status = 4;// partial fail
				ActionTrackApi.saveTrack("CL_SDCD_F", 0,
						null, clockId, null, total - succeedIds.length());
			}
			sendLog.save();
			Message msg = handler5.obtainMessage(3);// done
			msg.setData(data);
			handler5.sendMessage(msg);
		} else {
			Message msg = handler5.obtainMessage(2);// update progress
			msg.setData(data);
			handler5.sendMessage(msg);
			for (Iterator<String> it = toUpload.iterator(); it.hasNext();) {
				String item = it.next();
				// The entry is relateInfo, "_" and relateObjectId split on "_". Field 2 is used as
				// the phone number and field 3 is parsed as a decimal long and written in
				// lowercase hex. The SMS thread id is appended, so the item passed on has one more
				// field.
				String[] info = item.split("[_]");
				Long id = SmsThreads.getThreadId(context, info[2]);
				// For example "c_12_888_255" with thread id 7 becomes "c_12_888_255_7", and its
				// hex part below is "ff". The upload callback later appends one more field.
				item += "_" + id;
				StringBuffer sb = new StringBuffer();
				// Text over 30 characters is cut to its first 28 plus an ellipsis, so 40
				// characters become 29; exactly 30 stays whole.
				String text = cardText;
				if (text.length() > 30)
					text = text.substring(0, 28) + "…";
				sb.append(text).append(" 贺卡在 http://greeting.example/gc/")
						.append(Long.toHexString(Long.parseLong(info[3]))
								.toLowerCase());
				SmsContacts.sendSms(info[2], sb.toString(), id.toString(),
						System.currentTimeMillis(), context,
						new ResendUploadCallback(this, succeedIds, item,
								failedIds, total, clockId, sendLog, result,
								handler5));
			}
		}
	}
}
