/*
 * Records the outcome of one first-send SMS started by ResendContentCallback. The entry, with the
 * text after the last "/" of the reply message appended, goes to the shared succeed or failure
 * array, followed by a progress message. Once both arrays together reach the total, they are
 * written into the result JSON. The send log is then saved with a final status and a done message
 * is sent.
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

final class ResendUploadCallback extends JsonResponseHandler<BaseDomain<?>> {
	private final JSONArray succeededIds;
	private final JSONArray failedIds;
	private final JSONObject resultJson;
	private final String itemPrefix;
	private final Handler handler6;
	private final SendLog sendLog;
	private final long clockId;
	private final int total;
	final ResendContentCallback parent;

	ResendUploadCallback(ResendContentCallback parent, JSONArray succeedIds,
			String itemPrefix, JSONArray failedIds, int total, long clockId,
			SendLog sendLog, JSONObject resultJson, Handler handler) {
		this.parent = parent;
		this.succeededIds = succeedIds;
		this.itemPrefix = itemPrefix;
		this.failedIds = failedIds;
		this.total = total;
		this.clockId = clockId;
		this.sendLog = sendLog;
		this.resultJson = resultJson;
		this.handler6 = handler;
	}

	@Override
	public void handleResult(ApiResult<BaseDomain<?>> resultCode) {
		String eid;
		int p = resultCode.message.lastIndexOf("/");
		eid = resultCode.message.substring(p + 1);

		if (resultCode.code.equals("")) {
			succeededIds.put(itemPrefix + "_" + eid);
		} else {
			failedIds.put(itemPrefix + "_" + eid);
		}
		// Both arrays already hold the server-sorted entries, so this counts every recipient, not
		// just SMS ones. For example total 5 with 2 server successes, 1 failure and 2 SMS entries
		// finishes on the second SMS outcome.
		int receive = succeededIds.length() + failedIds.length();
		int succeed = succeededIds.length();
		Bundle data = new Bundle();
		data.putInt("total", total);
		data.putInt("receive", receive);
		data.putInt("succeed", succeed);
		data.putByte("sendType", (byte) 3);
		data.putLong("clockId", clockId);
		if (receive >= total) {
			sendLog.succeed = succeededIds.length();
			sendLog.failed = failedIds.length();
			try {
				resultJson.put("succeedIds", succeededIds);
				resultJson.put("failedIds", failedIds);
				sendLog.result = resultJson.toString();
			} catch (Exception e) {
				Logger.logException(e);
			}
			// Measured against this send's total, so one failed SMS leaves the log at status 4.
			if(succeededIds.length()>=this.total){
				sendLog.status = 5;// done
			}else{
				sendLog.status = 4;// partial fail
				ActionTrackApi.saveTrack("CL_SDCD_F", 0, null, clockId, null, this.total-succeededIds.length());
			}
			sendLog.save();
			Message msg = handler6.obtainMessage(3);// done
			msg.setData(data);
			this.handler6.sendMessage(msg);
		} else {
			Message msg = this.handler6.obtainMessage(2);// update progress
			msg.setData(data);
			this.handler6.sendMessage(msg);
		}
	}
}
