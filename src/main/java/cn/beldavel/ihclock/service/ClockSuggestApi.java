/*
 * Static calls for clock suggestions. Each builds RequestParams from its arguments and passes them
 * to the application's location helper, together with the caller's JsonResponseHandler and an
 * action name of the inherited deviceTag plus a fixed suffix.
 */
package cn.beldavel.ihclock.service;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihclock.entity.MaClockSuggest;

import java.util.Date;

public final class ClockSuggestApi extends DeviceInfo {

	/**
	 * 获取闹钟建议列表 start 默认0 limit 默认20 orderby 默认id
	 */
	public static void listSuggestions(Integer start, Integer limit, String orderBy,
			JsonResponseHandler<MaClockSuggest> handler) {
		RequestParams params = new RequestParams();
		// Null start, limit and orderBy become 0, 20 and id, so listSuggestions(null, null, null,
		// h) asks for the first 20 ordered by id.
		params.addParam("start", start == null ? "0" : start.toString());
		params.addParam("limit", limit == null ? "20" : limit.toString());
		params.addParam("orderby", orderBy == null ? "id" : orderBy);
		QnApplication.instance.getLocationHelper().request(
				deviceTag + "MACS_LIST", params, handler);
	}

	/**
	 * 接受指定ID的闹钟建议
	 */
	public static void acceptSuggestion(Long id, JsonResponseHandler<MaClockSuggest> handler) {
		RequestParams params = new RequestParams();
		// id must be non-null, as toString is called on it.
		params.addParam("id", id.toString());
		QnApplication.instance.getLocationHelper().request(
				deviceTag + "MACS_ACCEPT", params, handler);
	}

	/**
	 * 增加闹钟建议 expiredTime 可为空
	 */
	public static void addSuggestion(String name, String note, String content, String timeHint,
			Date expiredTime, JsonResponseHandler<MaClockSuggest> handler) {
		RequestParams params = new RequestParams();
		params.addParam("name", name);
		params.addParam("note", note);
		params.addParam("content", content);
		params.addParam("timeHint", timeHint);
		if (expiredTime != null) {
			// Sent as epoch milliseconds in decimal text; a null expiredTime leaves the parameter
			// out.
			params.addParam("expiredTime", Long.toString(expiredTime.getTime()));
		}
		QnApplication.instance.getLocationHelper().request(
				deviceTag + "MACS_ADD", params, handler);
	}
}
