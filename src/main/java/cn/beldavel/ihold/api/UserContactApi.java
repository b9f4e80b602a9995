package cn.beldavel.ihold.api;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.android.util.DesEncryptor;
import cn.beldavel.android.log.Logger;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.entity.MoUserContact;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserContactApi extends DeviceInfo {
	
	public static void checkContacts(JsonResponseHandler<MoUserContact> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOUC_CUC", params, jsonResponseHandler);
	}
	
	public static void uploadContacts(String phoneNum, JsonResponseHandler<MoUser> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		if (phoneNum != null) {
			params.addParam("phoneNum", phoneNum);
		}
		
		List<Contact> contacts = SmsContacts.getContacts(
				"mimetype='vnd.android.cursor.item/phone_v2'", QnApplication.instance);
		JSONArray jsonArray = new JSONArray();
		for (Contact contact : contacts) {
			if (contact.phoneNumber != null
					&& contact.phoneNumber.length() >= 11
					&& contact.phoneNumber.substring(contact.phoneNumber.length() - 11,
							contact.phoneNumber.length() - 10).equals("1")) {
				
				JSONObject jsonObject = new JSONObject();
				try {
					if (contact.phoneNumber.length() > 11) {
						jsonObject.put("p", contact.phoneNumber.substring(contact.phoneNumber.length() - 11));
					} else {
						jsonObject.put("p", contact.phoneNumber);
					}
					jsonObject.put("c", Long.parseLong(contact.contactId));
					jsonObject.put("n", contact.displayName);
				} catch (Exception e) {
					Logger.logException(e);
				}
				jsonArray.put(jsonObject);
			}
		}
		String contactsEncrypt = "";
		try {
			contactsEncrypt = DesEncryptor.encryptDes(jsonArray.toString(), "DES_KEY_PLACEHOLDER".substring(0, 8));
		} catch (Exception e) {
			Logger.logException(e);
		}
		params.addParam("contacts", contactsEncrypt);
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOUC_UUC", params, jsonResponseHandler);
	}
	
	public static void fetchContactUsers(JsonResponseHandler<MoUser> jsonResponseHandler) {
		RequestParams params = new RequestParams();
		
		QnApplication.instance.getLocationHelper().post(
		deviceTag + "MOUC_GCU", params, jsonResponseHandler);
	}
	
}
