package cn.beldavel.ihold.api;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserPassport;

import java.util.ArrayList;
import java.util.List;

public final class PassportApi extends DeviceInfo {

	public static List<String> emailDomains = new ArrayList<String>();
	static {
		emailDomains.add("sina.com");
		emailDomains.add("163.com");
		emailDomains.add("hotmail.com");
		emailDomains.add("qq.com");
		emailDomains.add("gmail.com");
		emailDomains.add("sohu.com");
	}

	public static List<String> suggestEmailDomains(String domain) {
		List<String> suggestDomains = new ArrayList<String>();
		if (domain == null || "".equals(domain)) {
			suggestDomains = emailDomains;
		} else {
			domain = domain.toLowerCase();
			for (String s : emailDomains) {
				if (s.toLowerCase().contains(domain)) {
					suggestDomains.add(s);
				}
			}
		}
		return suggestDomains;
	}

	public static void clearDefaultPassport() {
		MoUserPassport mo = MoUserPassport.querySingle(MoUserPassport.class,
				"isDefault=? and isRemoved=?", new String[] { "1", "0" });
		if (mo != null) {
			mo.isDefault = false;
			mo.save();
		}
	}

	public static void setDefaultPassport(Long siteId,
			JsonResponseHandler<MoUserPassport> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("siteId", siteId.toString());
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOUP_RPFM", params, jsonResponseHandler);
	}

	public static void bindPassport(Long siteId, String siteUserId, String partnerToken,
			String partnerTokenSecret, Long expiresTime,
			JsonResponseHandler<MoUserPassport> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("siteId", siteId.toString());
		params.addParam("siteUserId", siteUserId);
		params.addParam("partnerToken", partnerToken);
		params.addParam("partnerTokenSecret", partnerTokenSecret);
		if (expiresTime != null) {
			params.addParam("expiresTime", expiresTime.toString());
		}
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOUP_BPFM", params, jsonResponseHandler);
	}

	public static void findSiteFriends(Long siteId, JsonResponseHandler<MoUser> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		params.addParam("siteId", siteId.toString());
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOSF_FFIPS", params, jsonResponseHandler);
	}
	
}
