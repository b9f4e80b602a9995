/*
 * Handles the sent-status broadcast for a resent message, as registered by SmsContacts.resendSms.
 * The result code maps to "2" on success and "5" otherwise. The outcome goes to the callback as an
 * ApiResult or, when there is no callback, to a toast. Only a success rewrites the stored row's
 * type, from the failed value 5 back to 2, and then the receiver unregisters itself.
 */
package cn.beldavel.android.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;

final class ResendSentReceiver extends BroadcastReceiver {
	private final Uri uri;
	private final Context context;
	private final JsonResponseHandler callback;
	
	ResendSentReceiver(JsonResponseHandler callback, Uri uri, Context context) {
		this.callback = callback;
		this.uri = uri;
		this.context = context;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		String smsType = null;
		int resultCode = getResultCode();
		// Only Activity.RESULT_OK gives "2"; the four listed radio errors and any other code give
		// "5".
		type1: switch (resultCode) {
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			smsType = "5";
			break type1;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			smsType = "5";
			break type1;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			smsType = "5";
			break type1;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			smsType = "5";
			break type1;
		case Activity.RESULT_OK:
			smsType = "2";
			break type1;
		default:
			smsType = "5";
			break type1;
		}
		// 短信类型("2":发送成功；"5":发送失败)
		if (callback != null) {
			ApiResult<BaseDomain<?>> result = new ApiResult<BaseDomain<?>>();
			result.message = uri.toString();
			// An empty code means success; otherwise the code holds the numeric result, while the
			// message holds the message URI.
			if (smsType.equals("2")) {
				result.code = "";
			} else {
				result.code = Integer.toString(resultCode);
			}
			callback.handleResult(result);
		} else {
			if (smsType.equals("2")) {
				UiUtil.showToast("短信发送成功！");
			} else {
				UiUtil.showToast("短信发送失败！");
			}
		}
		// 重发成功后更新短信状态
		if (smsType.equals("2")) {
			SmsDao.updateSmsField(uri, "type", smsType, context);
		}
		// 销毁短信状态接收器
		context.unregisterReceiver(this);
	}
}
