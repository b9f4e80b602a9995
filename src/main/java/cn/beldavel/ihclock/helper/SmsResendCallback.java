/*
 * Collects the per-message results of an SMS resend and reports progress to a Handler. Each reply
 * is filed as succeeded or failed, and intermediate replies post message 2. Once as many replies
 * have arrived as messages were resent, the SendLog's counts, result JSON and status are written
 * and message 3 is posted.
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

final class SmsResendCallback extends JsonResponseHandler<BaseDomain<?>> {
	/** 发送成功的短信ID */
	private final JSONArray succeedIds;
	/** 发送失败的短信ID */
	private final JSONArray failedIds;
	/** 原本成功的条数量 */
	private final int initialSucceeded;
	/** 总人数 */
	private final int total;
	/** 发送记录ID */
	private final long sendLogId;
	/** 发送记录 */
	private final SendLog sendLog;
	/** 结果 */
	private final JSONObject result;
	final SmsResendTask resendTask;
	/** 用于消息通知的Handler */
	private final Handler handler;

	SmsResendCallback(SmsResendTask sendTask, JSONArray succeedIds, JSONArray resultIds, int initialSucceeded, int total, long sendLogId, SendLog sendLog, JSONObject result, Handler handler) {
		this.resendTask = sendTask;
		this.succeedIds = succeedIds;
		this.failedIds = resultIds;
		this.initialSucceeded = initialSucceeded;
		this.total = total;
		this.sendLogId = sendLogId;
		this.sendLog = sendLog;
		this.result = result;
		this.handler = handler;
	}

	@Override
	public final void handleResult(ApiResult<BaseDomain<?>> response) {
		// 获取URI中的smsId
		String smsId = response.message.substring(response.message.lastIndexOf("/") + 1);

		// smsId, the text after the last '/' of response.message or the whole message if it has
		// none, joins exactly one of the two arrays.
		if (response.code.equals("")) {
			succeedIds.put(smsId);
		} else {
			failedIds.put(smsId);
		}
		// succeedIds still holds the successes from before the resend, so they are subtracted;
		// e.g. with 3 earlier successes and 2 resent, one success gives 4 - 3 = 1 and receive 1 of
		// 2.
		int succeedNum = succeedIds.length() - initialSucceeded;
		int failedNum = failedIds.length();
		int totalNum = succeedNum + failedNum;
		Bundle data = new Bundle();
		data.putInt("total", total);
		data.putInt("receive", totalNum);
		data.putInt("succeed", succeedNum);
		data.putByte("sendType", (byte) 2);
		data.putLong("sendLogId", sendLogId);
		if (totalNum >= total) {
			sendLog.succeed = succeedIds.length();
			sendLog.failed = failedNum;
			try {
				result.put("succeedIds", succeedIds);
				result.put("failedIds", failedIds);
				sendLog.result = result.toString();
			} catch (Exception e) {
				Logger.logException(e);
			}
			// Compared with the log's full total, not the resent count: 4 of 5 leaves status 4, so
			// the log can be resent again.
			if (succeedIds.length() >= sendLog.total) {
				sendLog.status = 5;
			} else {
				sendLog.status = 4;
				ActionTrackApi.saveTrack("CL_RSDSM_F", Integer.valueOf(0), null, Long.valueOf(sendLogId), null, Integer.valueOf(sendLog.total - succeedIds.length()));
			}
			sendLog.save();
			Message msg = handler.obtainMessage(3);
			msg.setData(data);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(2);
			msg.setData(data);
			handler.sendMessage(msg);
		}

	}
}
