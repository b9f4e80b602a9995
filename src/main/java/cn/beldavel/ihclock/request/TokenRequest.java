/*
 * Adds fields to every API request before ApiRequest.send runs. The token and device parameters
 * are added whenever DeviceInfo.lastSyncTime is zero or more than three minutes old, and a random
 * t parameter is added to every request.
 */
package cn.beldavel.ihclock.request;

import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.net.ApiRequest;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.pref.PrefKey;

/**
 * Token请求处理器。
 * 
 * <pre>
 * 当“上次同步时间”为空或已超过3分钟时，附带 token 参数和设备参数。
 * </pre>
 */
public final class TokenRequest extends ApiRequest {

	/**
	 * Creates a new TokenRequest. 
	 */
	public TokenRequest(Integer httpMethod, String requestUrl) {
		super(httpMethod, requestUrl);
	}
	
	@Override
	public final void send(String url, RequestParams params, JsonResponseHandler<? extends BaseDomain<?>> handler) {
		// 当“上次同步时间”为空或已超过3分钟时，附带 token 参数和设备参数
		if (DeviceInfo.lastSyncTime == 0 || System.currentTimeMillis() - DeviceInfo.lastSyncTime > 3 * 60 * 1000) {
			// The window is 3 * 60 * 1000 = 180000 ms: a last sync 200000 ms ago adds the token,
			// while one 100000 ms ago does not.
			params.addParam("token", SettingStore.getString(PrefKey.USER_TOKEN));
			DeviceInfo.putDeviceParams(params);
		}
		// 随机数
		params.addParam("t", Long.toString(Math.round(Math.random() * 1000000)));
		// The t value is a rounded random number from 0 to 1000000; for example, Math.random() of
		// 0.1234567 gives 123457.
		super.send(url, params, handler);
	}
}
