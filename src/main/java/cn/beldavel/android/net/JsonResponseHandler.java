package cn.beldavel.android.net;

import android.os.Handler;
import android.os.Looper;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.UiUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口应答处理器。应答的 JSON 按子类声明的实体类型 T 解析为 {@link ApiResult}，
 * 并在主线程交给 handleResult。
 */
public class JsonResponseHandler<T> {

	/** Local code of a reply that could not be had or read. */
	private static final String NET_ERROR = "net.error";

	/**
	 * 处理结果。默认只在失败时提示 message，成功时不做任何事。
	 */
	public void handleResult(ApiResult<T> result) {
		if (result.code != null && !result.code.equals("")) {
			Logger.logError(result.code + " " + result.message);
			if (BaseActivity.instance != null) {
				UiUtil.showToast(result.message == null || result.message.equals("") ? result.code : result.message);
			}
		}
	}

	/**
	 * Parses a reply envelope ({"code","message","data","list","rowCount"}) and hands the result to
	 * handleResult on the main thread. A null body gives a NET_ERROR result.
	 */
	public final void deliver(String body) {
		final ApiResult<T> result = parse(body);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handleResult(result);
			}
		});
	}

	@SuppressWarnings("unchecked")
	ApiResult<T> parse(String body) {
		ApiResult<T> result = new ApiResult<T>(NET_ERROR, "网络连接失败");
		if (body == null) {
			return result;
		}
		try {
			JSONObject reply = new JSONObject(body);
			Class<?> entityClass = getEntityClass();
			result.code = reply.optString("code", "");
			result.message = reply.optString("message", "");
			JSONObject data = reply.optJSONObject("data");
			if (data != null && entityClass != null) {
				result.data = (T) parseEntity(entityClass, data);
			}
			result.list = new ArrayList<T>();
			JSONArray list = reply.optJSONArray("list");
			for (int i = 0; list != null && entityClass != null && i < list.length(); i++) {
				result.list.add((T) parseEntity(entityClass, list.getJSONObject(i)));
			}
			if (reply.has("rowCount")) {
				result.rowCount = reply.getInt("rowCount");
			}
		} catch (Exception e) {
			Logger.logException(e);
			result.code = NET_ERROR;
			result.message = "网络连接失败";
		}
		return result;
	}

	private static BaseDomain<?> parseEntity(Class<?> entityClass, JSONObject json) throws Exception {
		BaseDomain<?> entity = (BaseDomain<?>) entityClass.getConstructor().newInstance();
		entity.parseFromJSON(json);
		return entity;
	}

	/**
	 * The class given as T where a subclass extends JsonResponseHandler, or null when T is not a
	 * concrete entity class (for example BaseDomain&lt;?&gt;).
	 */
	private Class<?> getEntityClass() {
		Type type = null;
		for (Class<?> c = getClass(); c != null && c != JsonResponseHandler.class; c = c.getSuperclass()) {
			type = c.getGenericSuperclass();
		}
		if (type instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof Class && BaseDomain.class.isAssignableFrom((Class<?>) arg) && arg != BaseDomain.class) {
				return (Class<?>) arg;
			}
		}
		return null;
	}
}
