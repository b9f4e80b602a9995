/*
 * Records the outcome of one SMS resend started by ResendTaskCallback, appending to the succeed
 * and failure arrays that every callback of the same resend shares. After each outcome it sends a
 * progress message. Once this run's outcomes reach its total, it writes the arrays into the result
 * JSON, saves the send log with a final status and sends a done message.
 */
package cn.beldavel.ihclock.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihold.api.ActionTrackApi;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResendItemCallback extends JsonResponseHandler<BaseDomain<?>> {
	private final JSONArray succeededIds;
	private final JSONArray failedIds;
	private final JSONObject result;
	
	private final long clockId;
	private final int total;
	/**
	 * Successes already in the shared array before this resend, subtracted so progress shows only
	 * this run's successes.
	 */
	private final int baseSucceededCount;
	private final int expectedSucceeded;
	private final String itemId;
	private final SendLog sendLog;
	private final Handler handler8;
	private final boolean directId;
	
	final ResendTaskCallback parent;

	ResendItemCallback(ResendTaskCallback parent, boolean noContactSms,JSONArray succeedIds, String item,
			JSONArray failedIds, int initialSucceededCount, int initialTotal,
			long clockId, SendLog sendLog, JSONObject result, int userCount,
			Handler handler) {
		this.parent = parent;
		this.directId = noContactSms;
		this.succeededIds = succeedIds;
		this.itemId = item;
		this.failedIds = failedIds;
		this.baseSucceededCount = initialSucceededCount;
		this.total = initialTotal;
		this.clockId = clockId;
		this.sendLog = sendLog;
		this.result = result;
		this.expectedSucceeded = userCount;
		this.handler8 = handler;
	}

	@Override
	public void handleResult(ApiResult<BaseDomain<?>> resultCode) {
		// A direct entry already ends with the id of its earlier SMS attempt, so it is stored as
		// is. Other entries get the text after the last "/" of the message appended, or the whole
		// message when it has no "/".
		if (directId) {
			if (resultCode.code.equals("")) {
				succeededIds.put(itemId);
			} else {
				failedIds.put(itemId);
			}
		}else{
			String eid;
			int p = resultCode.message.lastIndexOf("/");
			eid = resultCode.message.substring(p + 1);
			if (resultCode.code.equals("")) {
				succeededIds.put(itemId + "_" + eid);
			} else {
				failedIds.put(itemId + "_" + eid);
			}
		}
		// For example 3 earlier successes, 4 now and 1 failure give succeed 1 and receive 2; with
		// total 2 the log is finished.
		int succeed = succeededIds.length() - baseSucceededCount;
		int receive = succeed + failedIds.length();
		Bundle data = new Bundle();
		data.putInt("total", total);
		data.putInt("receive", receive);
		data.putInt("succeed", succeed);
		data.putByte("sendType", (byte) 4);
		data.putLong("sendLogId", clockId);

		if ( receive >= total ) {
			sendLog.succeed = succeededIds.length();
			sendLog.failed = failedIds.length();
			try {
				result.put("succeedIds", succeededIds);
				result.put("failedIds", failedIds);
				sendLog.result = result.toString();
			} catch (Exception e) {
				Logger.logException(e);
			}

			// Done when the successes over all runs reach the log's total, as in ResendTaskCallback.
			if ( succeededIds.length() >= sendLog.total ) {
				sendLog.status = 5;// done
			} else {
				sendLog.status = 4;// partial fail
				ActionTrackApi.saveTrack(
						"CL_RSDCD_F", 0, null, clockId,
						null, sendLog.total - succeededIds.length());
			}
			sendLog.save();
			Message msg = handler8.obtainMessage(3);// done
			msg.setData(data);
			handler8.sendMessage(msg);
		}else{
			Message msg = handler8.obtainMessage(2);// update progress
			msg.setData(data);
			handler8.sendMessage(msg);
		}
	}
}
