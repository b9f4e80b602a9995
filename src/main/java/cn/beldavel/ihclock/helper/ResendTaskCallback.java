/*
 * Handles the server's answer to a card resend, reported with sendType 4. Successes are appended
 * after those of earlier runs, and failures go to this run's failure array. Recipients the server
 * could not reach are added to pendingItems, which already holds entries kept from earlier SMS
 * attempts. With nothing pending the send log is finished here. Otherwise one SMS send or resend
 * per pending entry is started, each with a ResendItemCallback sharing the same arrays, result
 * object and handler.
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResendTaskCallback extends JsonResponseHandler<MoChatContent> {
	private final long clockId;
	private final List<String> pendingItems;
	private final JSONArray succeededIds;
	private final JSONArray failedIds;
	private final JSONObject result;

	/**
	 * How many entries pendingItems held before the server answer, so only entries the answer adds
	 * count as not yet received.
	 */
	private final int initialPendingSize;
	private final Handler handler7;
	private final int initialSucceededCount;

	final ResendCardTask parent;

	private final JSONArray originalItems;
	private final SendLog sendLog;
	private final Context context;
	private final String cardText;
	private final int userCount;

	private final int total;

	ResendTaskCallback(ResendCardTask parent, long clockId,
			JSONArray succeededIds, JSONArray failedIds,
			List<String> pendingItems, int total, int initialPendingSize,
			int initialSucceededCount, JSONArray originalItems,
			SendLog sendLog, JSONObject result, Handler handler,
			Context context, String cardText, int userCount) {
		
		this.parent = parent;
		this.clockId = clockId;
		
		this.succeededIds = succeededIds;
		this.failedIds = failedIds;
		
		this.pendingItems = pendingItems;
		this.total = total;
		this.initialPendingSize = initialPendingSize;
		this.initialSucceededCount = initialSucceededCount;
		
		this.originalItems = originalItems;
		this.sendLog = sendLog;
		this.result = result;
		this.handler7 = handler;
		
		this.context = context;
		this.cardText = cardText;
		this.userCount = userCount;
	}

	@Override
	public void handleResult(ApiResult<MoChatContent> resultCode) {
		Bundle data = new Bundle();
		data.putByte("sendType", (byte) 4);
		data.putLong("sendLogId", clockId);
		if (resultCode.code.equals("")) {
			for (MoChatContent content : resultCode.list) {
				if (content.getId() != null) {
					succeededIds.put(content.getId());
				} else {
					if (content.targetUserId != null) {
						failedIds.put(content.targetUserId);
					} else {
						if (content.relateObjectId != null) {
							String item = content.relateInfo + "_" + content.relateObjectId;
							pendingItems.add(item);
						} else {
							failedIds.put(content.relateInfo);
						}
					}
				}
			}
			data.putInt("total", total);
			// For example total 4, one entry held before and two added by the answer give receive
			// 4 - (3 - 1) = 2.
			data.putInt("receive", total - (pendingItems.size() - initialPendingSize));
			data.putInt("succeed", succeededIds.length() - initialSucceededCount);
		} else {
			data.putInt("total", total);
			data.putInt("receive", total);
			data.putInt("succeed", 0);
			// Only original entries with fewer than six fields are marked failed here. The others
			// are already in pendingItems and go on to the SMS loop below.
			for (int i = 0; i < originalItems.length(); i++) {
				try {
					String[] param = originalItems.getString(i).split("[_]");
					if (param.length < 6) {
						failedIds.put(originalItems.get(i));
					}
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}
		}
		if (pendingItems.size() == 0) {
			sendLog.succeed = succeededIds.length();
			sendLog.failed = failedIds.length();
			try {
				result.put("succeedIds", succeededIds);
				result.put("failedIds", failedIds);
				sendLog.result = result.toString();
			} catch (Exception e) {
				Logger.logException(e);
			}

			// Measured against the log's overall total, so successes from earlier runs count
			// toward done.
			if(succeededIds.length()>=sendLog.total){
				sendLog.status = 5;// done
			}else{
				sendLog.status = 4;// partial fail
				ActionTrackApi.saveTrack("CL_RSDCD_F", 0,
						null, clockId, null, sendLog.total - succeededIds.length());
			}
			
			sendLog.save();
			Message msg = handler7.obtainMessage(3);// done
			msg.setData(data);
			handler7.sendMessage(msg);
		} else {
			Message msg = handler7.obtainMessage(2);// update progress
			msg.setData(data);
			handler7.sendMessage(msg);
			// Each entry gets its own callback over the shared arrays, and the callback whose
			// outcome brings receive to total finishes the log.
			for (String item : pendingItems) {
				boolean noContactSms = false;
				String[] pending = item.split("[_]");
				Long id = null;
				// A six-field entry comes from an earlier SMS attempt, and field 5 is passed to
				// resendSms. Other entries get the SMS thread id of field 2
				// appended, as on a first send.
				if (pending.length >= 6) {
					noContactSms = true;
				} else {
					id = SmsThreads.getThreadId(context, pending[2]);
					// Only the local copy changes, and that copy is what the callback receives;
					// the list keeps the entry without the thread id.
					item += "_" + id;
				}
				ResendItemCallback callback = new ResendItemCallback(this, noContactSms, 
						succeededIds, item, failedIds,
						initialSucceededCount, total, clockId, sendLog,
						result, userCount, handler7);

				if (noContactSms) {
					SmsContacts.resendSms(pending[5], context, callback);
				} else {
					StringBuffer sb = new StringBuffer();
					// Same cut as a first send: over 30 characters keeps the first 28 plus an
					// ellipsis.
					String text = cardText;
					if (text.length() > 30)
						text = text.substring(0, 28) + "…";
					sb.append(text).append(" 贺卡在 http://greeting.example/gc/").append(Long.toHexString(Long.parseLong(pending[3])).toLowerCase());
					SmsContacts.sendSms(pending[2], sb.toString(),
							id.toString(), System.currentTimeMillis(), context, callback);
				}
			}//for
		}

	}

}
