/*
 * Static request calls for greeting cards and chat messages. Each method packs its arguments into
 * RequestParams and hands them to the application's location helper. It also passes the caller's
 * JsonResponseHandler and an action name made of the inherited deviceTag plus a fixed suffix. No
 * state is kept between calls.
 */
package cn.beldavel.ihclock.service;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihclock.entity.MaCard;
import cn.beldavel.ihold.entity.MoChatContent;

public final class CardApi extends DeviceInfo {

	/**
	 * 发送贺卡，clockId 和 sendLogId 可为空
	 */
	public static void sendCard(Long cardId, String cids, String notes, String content,
			String from, String blessCode, Long clockId, Long sendLogId,
			JsonResponseHandler<MoChatContent> handler) {
		RequestParams params = new RequestParams();
		// cardId has toString called on it and so must be non-null; only clockId and sendLogId are
		// optional, and each is left out entirely when null.
		params.addParam("cardId", cardId.toString());
		params.addParam("targetUserIds", cids);
		params.addParam("notes", notes);
		params.addParam("from", from);
		params.addParam("content", content);
		params.addParam("blessCode", blessCode);
		if (clockId != null) {
			params.addParam("clockId", clockId.toString());
		}
		if (sendLogId != null) {
			params.addParam("sendLogId", sendLogId.toString());
		}
		QnApplication.instance.getLocationHelper().request(
				deviceTag + "MACS_SEND", params, handler);
	}

	/**
	 * 按 ID 获取聊天消息
	 */
	public static void getChatContentById(Long id, JsonResponseHandler<MoChatContent> handler) {
		RequestParams params = new RequestParams();
		params.addParam("moChatContentId", id.toString());
		QnApplication.instance.getLocationHelper().request(
				deviceTag + "MACS_GCI", params, handler);
	}

	/**
	 * 获取贺卡列表 start 默认0 limit 默认20
	 */
	public static void getCards(Integer start, Integer limit, JsonResponseHandler<MaCard> handler) {
		RequestParams params = new RequestParams();
		// Null paging arguments fall back to the first page of 20 items, e.g. getCards(null, 5, h)
		// sends start 0 and limit 5.
		params.addParam("start", start == null ? "0" : start.toString());
		params.addParam("limit", limit == null ? "20" : limit.toString());
		QnApplication.instance.getLocationHelper().request(
				deviceTag + "MACS_GCL", params, handler);
	}

	/**
	 * 获取聊天信息列表
	 */
	public static void getChatContents(JsonResponseHandler<MoChatContent> handler) {
		// No parameters are sent; the action name alone selects the listing.
		RequestParams params = new RequestParams();
		QnApplication.instance.getLocationHelper().request(
				deviceTag + "MACS_GMCL", params, handler);
	}
}
