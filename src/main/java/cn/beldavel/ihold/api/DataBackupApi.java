package cn.beldavel.ihold.api;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.entity.MaDataBackup;

public final class DataBackupApi extends DeviceInfo {
	
	public static void fetchBackup(JsonResponseHandler<MaDataBackup> jsonResponseHandler){
		RequestParams params = new RequestParams();
		params.addParam("appId", QnApplication.getAppId().toString());
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MADB_GETBD", params, jsonResponseHandler);
	}
	
	public static void uploadBackup(String content, Integer relateAmount,
			JsonResponseHandler<MaDataBackup> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("appId", QnApplication.getAppId().toString());
		params.addParam("versionCode", Integer.toString(SettingStore.getVersionCode(null)));
		params.addParam("content", content);
		if (relateAmount != null) {
			params.addParam("relateAmount", relateAmount.toString());
		}
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MADB_BACKUP", params, jsonResponseHandler);
	}
	
}
