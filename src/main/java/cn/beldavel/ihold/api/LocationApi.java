package cn.beldavel.ihold.api;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.entity.MoUserGeo;

import java.text.SimpleDateFormat;

public final class LocationApi extends DeviceInfo {
	
	public static void uploadLocation(QnLocation location,
			JsonResponseHandler<MoUserGeo> jsonResponseHandler) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		RequestParams params = new RequestParams();
		params.addParam("lon", location.lon.toString());
		params.addParam("lat", location.lat.toString());
		params.addParam("locType", location.locType.toString());
		params.addParam("accuracy", location.accuracy.toString());
		params.addParam("location", location.location);
		if (location.locTime != null) {
			params.addParam("locTime", df.format(QnApplication.adjustTime(location.locTime)));
		}
		if (location.light != null) {
			params.addParam("light", location.light.toString());
		}
		if (location.acce != null) {
			params.addParam("acce", location.acce.toString());
		}
		if (location.weather != null) {
			params.addParam("weather", location.weather);
		}
		if (location.temp != null) {
			params.addParam("temp", location.temp.toString());
		}
		if (location.weatherTime != null) {
			params.addParam("weatherTime", df.format(QnApplication.adjustTime(location.weatherTime)));
		}
		if (location.temp2 != null) {
			params.addParam("temp2", location.temp2.toString());
		}
		params.addParam("notOfflineLimit", "1");
		if (location.radioType != null) {
			params.addParam("radioType", location.radioType);
		}
		if (location.cellId != null) {
			params.addParam("cellId", location.cellId.toString());
		}
		if (location.cellTowerCount != null) {
			params.addParam("cellTowerCount", location.cellTowerCount.toString());
		}
		if (location.wifiTowerCount != null) {
			params.addParam("wifiTowerCount", location.wifiTowerCount.toString());
		}
		params.addParam("deviceCode", QnApplication.getChannel());
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOUG_UUGI", params, jsonResponseHandler);
	}
	
}
