/*
 * Delivery-report receiver for first-time sends. It reads the result code without using it and
 * unregisters itself from the stored context on its first broadcast.
 */
package cn.beldavel.android.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 送达短信监听器.
 */
final class SmsDeliveredReceiver extends BroadcastReceiver {
	private final Context context;
	
	SmsDeliveredReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		@SuppressWarnings("unused")
		int resultCode = getResultCode();
		// 销毁短信状态接收器
		context.unregisterReceiver(this);
	}
}
