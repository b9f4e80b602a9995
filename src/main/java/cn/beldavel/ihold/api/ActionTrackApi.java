package cn.beldavel.ihold.api;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.entity.MoActionTrack;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionTrackApi extends DeviceInfo {
	
	public static void uploadTracks() {
		RequestParams params = new RequestParams();
		params.addParam("appId", QnApplication.getAppId().toString());
		params.addParam("deviceCode", QnApplication.getChannel());
		params.addParam("subDeviceCode", QnApplication.getSubDeviceCode());
		params.addParam("mac", QnApplication.getAppKey());

		List<MoActionTrack> tracks = MoActionTrack.queryAll(MoActionTrack.class);
		if (tracks == null || tracks.size() == 0) {
			return;
		}
		int trackNum = tracks.size();

		try {
			JSONObject jsonData = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (MoActionTrack mo : tracks) {
				JSONObject jo = new JSONObject();
				jo.put("tos", System.currentTimeMillis() - mo.actionTime.getTime());
				if (mo.code != null) {
					jo.put("code", mo.code);
				}
				if (mo.result != null) {
					jo.put("rst", mo.result.byteValue());
				}
				if (mo.relateType != null) {
					jo.put("type", mo.relateType.byteValue());
				}
				if (mo.relateId != null) {
					jo.put("id", mo.relateId);
				}
				if (mo.relateNum != null) {
					jo.put("num", mo.relateNum);
				}
				if (mo.relateData != null) {
					jo.put("data", mo.relateData);
				}
				if (mo.relateText != null) {
					jo.put("text", mo.relateText);
				}

				jsonArray.put(jo);
			}
			jsonData.put("tracks", jsonArray);
			params.addParam("content", jsonData.toString());
		} catch (Exception e) {
			Logger.logException(e);
			return;
		}

		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOTR_ADD", params, new TrackUploadCallback(trackNum));
	}
	
	public static void saveTrack(String code, Integer result, Byte relateType,
			Long relateId, String relateText, Integer relateNum, String... relateDatas) {
		MoActionTrack mo = new MoActionTrack();
		mo.code = code;
		mo.result = result == null ? null : result.byteValue();
		mo.relateId = relateId;
		mo.relateType = relateType;
		mo.relateNum = relateNum;
		mo.relateText = relateText;

		if (relateDatas != null && relateDatas.length > 0) {
			StringBuffer sb = new StringBuffer();
			int n = 0;
			for (String obj : relateDatas) {
				if (n % 2 == 0) {
					sb.append("|").append(obj);
				} else {
					sb.append("=").append(obj);
				}
				n++;
			}
			sb.append("|");
			mo.relateData = sb.toString();
		}

		mo.actionTime = new Date(System.currentTimeMillis());

		mo.save();
	}
	
}
