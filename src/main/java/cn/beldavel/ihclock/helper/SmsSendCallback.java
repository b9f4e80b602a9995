/*
 * Tallies the per-message results of a first SMS send for one clock and reports them to a Handler.
 * Each reply adds its SMS ID to succeedIds or failedIds, and message 2 carries progress until as
 * many replies have arrived as there were recipients. The last reply writes the counts, the ID
 * lists and a status into the SendLog, saves it and posts message 3.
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

final class SmsSendCallback extends JsonResponseHandler<BaseDomain<?>> {
	/** 发送成功的短信ID */
	private final JSONArray succeedIds;
	/** 发送失败的短信ID */
	private final JSONArray failedIds;
	/** 总人数 */
	private final int total;
	/** 任务ID(短信时为任务ID) */
	private final long clockId;
	/** 发送记录 */
	private final SendLog sendLog;
	/** 结果 */
	private final JSONObject result;
	final SmsSendTask sendTask;
	/** 用于消息通知的Handler */
	private final Handler handler;

	SmsSendCallback(SmsSendTask sendTask, JSONArray succeedIds, JSONArray failedIds, int total, long clockId, SendLog sendLog, JSONObject result, Handler handler) {
		this.sendTask = sendTask;
		this.succeedIds = succeedIds;
		this.failedIds = failedIds;
		this.total = total;
		this.clockId = clockId;
		this.sendLog = sendLog;
		this.result = result;
		this.handler = handler;
	}

	@Override
	public final void handleResult(ApiResult<BaseDomain<?>> response) {
		// 获取URI中的smsId
		String smsId = response.message.substring(response.message.lastIndexOf("/") + 1);
		// The ID taken after the last '/' lands in exactly one of the two arrays.
		if (response.code.equals("")) {
			succeedIds.put(smsId);
		} else {
			failedIds.put(smsId);
		}
		int succeedNum = succeedIds.length();
		int failedNum = failedIds.length();
		int totalNum = succeedNum + failedNum;
		Bundle data = new Bundle();
		data.putInt("total", total);
		data.putInt("receive", totalNum);
		data.putInt("succeed", succeedNum);
		data.putByte("sendType", (byte) 1);
		data.putLong("clockId", clockId);
		// Uses >= so a surplus reply still finalizes; e.g. total 3 with 2 successes and 1 failure
		// saves succeed 2, failed 1 and status 4.
		if (totalNum >= total) {
			sendLog.succeed = succeedNum;
			sendLog.failed = failedNum;
			try {
				result.put("succeedIds", succeedIds);
				result.put("failedIds", failedIds);
				sendLog.result = result.toString();
			} catch (Exception e) {
				Logger.logException(e);
			}
			// Status 5 needs every recipient to succeed; status 4 is the state SmsResendTask
			// accepts for a resend.
			if (succeedNum >= total) {
				sendLog.status = 5;
			} else {
				sendLog.status = 4;
				ActionTrackApi.saveTrack("CL_SDSM_F", Integer.valueOf(0), null, Long.valueOf(clockId), null, Integer.valueOf(total - succeedNum));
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
