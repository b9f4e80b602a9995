/*
 * Runs each POST on a pooled background thread: send submits a task that calls execute, which
 * writes the parameters as a form or multipart body, attaches stored cookies, saves new ones and
 * returns the reply text. That text, or null on any failure, then goes to the handler's deliver.
 * The thread pool and cookie store are static, while timeout and clientId belong to each instance.
 */
package cn.beldavel.android.net.http;

import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.JsonResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 异步 HTTP 客户端：在后台线程以 POST 发送请求参数，应答交给 {@link JsonResponseHandler} 在主线程处理。
 * 会话 cookie 在所有客户端之间共享。所有发送方法都经由 send。
 */
public class AsyncHttpClient {

	/**
	 * A cached pool makes a new thread whenever none is idle, so many parallel sends each get
	 * their own thread.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private static final CookieManager cookies = new CookieManager();

	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	protected final int timeout;

	protected final String clientId;

	/**
	 * @param timeout 连接和读取的超时毫秒数
	 * @param clientId 客户端标识，作为 User-Agent 发送
	 */
	public AsyncHttpClient(Integer timeout, String clientId) {
		// Unboxing means a null timeout throws NullPointerException here.
		this.timeout = timeout;
		this.clientId = clientId;
	}

	/**
	 * Returns at once; the outcome reaches the caller only through handler.
	 */
	public void send(final String url, final RequestParams params, final JsonResponseHandler<? extends BaseDomain<?>> handler) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = execute(url, params);
				} catch (Exception e) {
					Logger.logExceptionWithMessage(url, e);
				}
				// A null handler makes the request fire-and-forget; the reply is still read and
				// the sync time still set.
				if (handler != null) {
					handler.deliver(body);
				}
			}
		});
	}

	public void post(String url, RequestParams params, JsonResponseHandler<? extends BaseDomain<?>> handler) {
		send(url, params, handler);
	}

	public void postRequest(String url, RequestParams params, JsonResponseHandler<? extends BaseDomain<?>> handler) {
		send(url, params, handler);
	}

	public void sendRequest(String url, RequestParams params, JsonResponseHandler<? extends BaseDomain<?>> handler) {
		send(url, params, handler);
	}

	public void sendInfoRequest(String url, RequestParams params, JsonResponseHandler<? extends BaseDomain<?>> handler) {
		send(url, params, handler);
	}

	public void request(String url, RequestParams params, JsonResponseHandler<? extends BaseDomain<?>> handler) {
		send(url, params, handler);
	}

	public void fetch(String url, RequestParams params, JsonResponseHandler<? extends BaseDomain<?>> handler) {
		send(url, params, handler);
	}

	/**
	 * Posts the parameters and returns the reply body (an error status's body too). A reply with
	 * code "" marks the time of the last exchange with the server in DeviceInfo.lastSyncTime.
	 */
	private String execute(String url, RequestParams params) throws IOException {
		// The URI keys the cookie store; URI.create throws for a malformed url, and the task's
		// catch logs it.
		URI uri = URI.create(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// A null or empty clientId leaves the platform's default User-Agent.
			if (clientId != null && !clientId.equals("")) {
				conn.setRequestProperty("User-Agent", clientId);
			}
			// Cookies that earlier replies stored for this URI become Cookie request headers.
			Map<String, List<String>> cookieHeaders = cookies.get(uri, Collections.<String, List<String>> emptyMap());
			for (Map.Entry<String, List<String>> entry : cookieHeaders.entrySet()) {
				for (String value : entry.getValue()) {
					conn.addRequestProperty(entry.getKey(), value);
				}
			}
			// With no params the body is an empty urlencoded form.
			if (params == null) {
				params = new RequestParams();
			}
			if (params.isMultipart()) {
				// Four dashes, then a hex timestamp and hex random bits, make a boundary that part
				// contents are unlikely to contain.
				String boundary = "----" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(Double.doubleToLongBits(Math.random()));
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				params.writeMultipart(out, boundary);
				out.close();
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(params.toFormBody().getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request and waits for the status line.
			int status = conn.getResponseCode();
			// Set-Cookie headers are stored before the body is read, for error statuses too, so
			// later requests to this host send them.
			cookies.put(uri, conn.getHeaderFields());
			// At status 400 and above the error stream is read; it may be null when there is no
			// body, and that null then reaches the handler as a network error.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The reply is held whole in memory and decoded as UTF-8 whatever charset the server
			// declares.
			String body = bytes.toString("UTF-8");
			try {
				// The null default keeps a reply without code from counting: only an explicit
				// empty code such as {"code":""} sets the sync time, while {"code":"E1"} or plain
				// text does not.
				if ("".equals(new JSONObject(body).optString("code", null))) {
					DeviceInfo.lastSyncTime = System.currentTimeMillis();
				}
			} catch (Exception e) {
				// not an envelope: the handler reports it
			}
			return body;
		} finally {
			// Runs on every path, including a failed write.
			conn.disconnect();
		}
	}
}
