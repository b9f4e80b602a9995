package cn.beldavel.ihold.api;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.entity.MoShareResource;
import cn.beldavel.ihold.pref.PrefKey;

public final class ShareResourceApi extends DeviceInfo {
	
	public static long lastSyncTime2 = 0;

	public static void listGroupResources(JsonResponseHandler<MoShareResource> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("groupIds", SettingStore.getString(PrefKey.CARTOON_GROUP_IDS));
		
		QnApplication.instance.getLocationHelper().fetch(
		deviceTag + "MOSR_GCL", params, jsonResponseHandler);
	}
	
}
