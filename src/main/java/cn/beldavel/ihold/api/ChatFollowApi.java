package cn.beldavel.ihold.api;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.entity.MoChatContent;
import cn.beldavel.ihold.entity.MoFollow;

public final class ChatFollowApi extends DeviceInfo {

	public static void requestFollow(Long chatContentId,
			JsonResponseHandler<MoFollow> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("chatContentId", Long.toString(chatContentId));
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOFL_AAFWC", params, jsonResponseHandler);
	}

	public static void replyFollowRequest(Long targetUserId, String answer,
			JsonResponseHandler<MoChatContent> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("targetUserId", Long.toString(targetUserId));
		params.addParam("content", answer);
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOFL_RAFWC", params, jsonResponseHandler);
	}
	
}
