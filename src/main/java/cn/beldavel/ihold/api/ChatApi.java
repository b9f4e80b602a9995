package cn.beldavel.ihold.api;

import android.graphics.Bitmap;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.entity.MoChat;
import cn.beldavel.ihold.entity.MoChatContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class ChatApi extends DeviceInfo {

	public static long lastChatSyncTime = 0;
	public static long lastContentSyncTime = 0;

	public static void fetchLatestChat(JsonResponseHandler<MoChat> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOCT_LUC", params, jsonResponseHandler);
	}
	
	public static void fetchChatDetail(Long targetUserId,
			JsonResponseHandler<MoChat> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("targetUserId", targetUserId.toString());
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOCT_GCD", params, jsonResponseHandler);
	}

	public static void listChatContents(Long chatTargetUserId, Integer start, Integer limit,
			Long sinceId, Long maxId, JsonResponseHandler<MoChatContent> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("targetUserId", chatTargetUserId.toString());
		if (start != null) {
			params.addParam("start", start.toString());
		}
		if (limit != null) {
			params.addParam("limit", limit.toString());
		}
		if (sinceId != null) {
			params.addParam("sinceId", sinceId.toString());
		}
		if (maxId != null) {
			params.addParam("maxId", maxId.toString());
		}
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOCT_LSHT", params, jsonResponseHandler);
	}

	public static void sendChatImage(Long targetUserId, String targetUserIds, Bitmap photo,
			Long relateChatContentId, Long relateShareId,
			JsonResponseHandler<MoChat> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		if (photo != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			params.addStream("chatImg", bais, "chatImg.jpg");
		}
		if (relateChatContentId != null) {
			params.addParam("shareResourceId", relateChatContentId.toString());
		}
		if (targetUserId != null) {
			params.addParam("targetUserId", targetUserId.toString());
		}
		if (targetUserIds != null && !targetUserIds.trim().equals("")) {
			params.addParam("tags", targetUserIds);
		}
		if (relateShareId != null) {
			params.addParam("sinceId", relateShareId.toString());
		}
		
		QnApplication.instance.getLocationHelper().send(
		deviceTag + "MOCT_SDCM", params, jsonResponseHandler);
	}

	public static void sendChatText(Long targetUserId, String targetUserIds, String text,
			Long relateShareId, JsonResponseHandler<MoChat> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		if (targetUserId != null) {
			params.addParam("targetUserId", targetUserId.toString());
		}
		if (targetUserIds != null && !targetUserIds.trim().equals("")) {
			params.addParam("tags", targetUserIds);
		}
		if (relateShareId != null) {
			params.addParam("sinceId", relateShareId.toString());
		}
		params.addParam("text", text);
		
		QnApplication.instance.getLocationHelper().send(
		deviceTag + "MOCT_SDCM", params, jsonResponseHandler);
	}

	public static void deleteChat(Long chatId, JsonResponseHandler<MoChat> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		if (chatId != null) {
			params.addParam("chatId", Long.toString(chatId));
		}
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOCT_DLCH", params, jsonResponseHandler);
	}

	public static void getChatContentByUser(Long userId,
			JsonResponseHandler<MoChatContent> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("targetUserId", Long.toString(userId));
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOCT_ROPNWC", params, jsonResponseHandler);
	}

	public static void getChatContentById(Long chatContentId,
			JsonResponseHandler<MoChatContent> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("chatContentId", Long.toString(chatContentId));
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOCT_AOPNWC", params, jsonResponseHandler);
	}
	
}
