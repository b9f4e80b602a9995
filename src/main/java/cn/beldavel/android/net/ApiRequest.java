package cn.beldavel.android.net;

import cn.beldavel.android.net.http.AsyncHttpClient;

/**
 * 应用的接口请求客户端（QnApplication.getLocationHelper()），可由子类在 send 中附加参数。
 */
public class ApiRequest extends AsyncHttpClient {

	/**
	 * @param timeout 超时毫秒数
	 * @param clientId 客户端标识（网卡地址）
	 */
	public ApiRequest(Integer timeout, String clientId) {
		super(timeout, clientId);
	}
}
