/*
 * Static helpers over the Android SMS, contacts and telephony providers. Sending inserts a row
 * through SmsDao, registers a sent receiver and a delivered receiver keyed by that row's id, then
 * passes each divided part to SmsManager with matching pending intents. The receivers then report
 * the outcome and unregister themselves. Resending reuses a stored failed message the same way,
 * with the resend receivers. The contact queries read group, data and phone rows into GroupInfo
 * and Contact objects, and two methods start dial or call activities.
 */
package cn.beldavel.android.contact;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.telephony.gsm.SmsManager;

import cn.beldavel.android.domain.BaseDomain;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SmsContacts {
	/**
	 * Raw SMS column names; the same list as SmsDao.SMS_COLUMNS, which querySms actually uses as
	 * its projection.
	 */
	public static final String[] SMS_COLUMNS = {BaseColumns._ID, "thread_id",
		"address", "person", "body", "date","type",
		"read", "protocol", "status", "service_center"};
	public static final String[] CALL_LOG_COLUMNS = {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
		CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.NEW, CallLog.Calls.DURATION};
	/**
	 * Built from the legacy Contacts.People columns, unlike the ContactsContract-based queries
	 * below.
	 */
	public static final String[] CONTACT_COLUMNS = {BaseColumns._ID,
		Contacts.People.DISPLAY_NAME, Contacts.People.NUMBER};
	public static final String[] GROUP_COLUMNS = {BaseColumns._ID, ContactsContract.Groups.TITLE};

	/**
	 * 发送短信.
	 * @return 发送短信的内容URI.
	 */
	public static Uri sendSms(String phoneNumbers, String msgMain, String threadId, Long clientId, Context context, final JsonResponseHandler<BaseDomain<?>> callback) {
		// 写入已发送短信记录
		Uri uri = SmsDao.insertSms(phoneNumbers, msgMain, threadId.toString(), clientId, context);
		// 注册短信发送状态监听(短信发送成功或失败后,状态改变)
		String smsId = uri.getLastPathSegment();
		// Action names carry the inserted row's id, so each send gets its own pair of filters; for
		// example, a URI ending in 42 gives SMS_SENT_42 and SMS_DELIVERED_42.
		String SEND_ACTION = "SMS_SENT_" + smsId;
		String DELIVERED_ACTION = "SMS_DELIVERED_" + smsId;
		BroadcastReceiver sendReceiver = new SmsSentReceiver(callback, uri, context);
		BroadcastReceiver deliverReceiver = new SmsDeliveredReceiver(context);
		// Receivers are registered before any part is sent, so the first status broadcast can
		// reach them.
		context.registerReceiver(sendReceiver, new IntentFilter(SEND_ACTION));
		context.registerReceiver(deliverReceiver, new IntentFilter(DELIVERED_ACTION));
		PendingIntent sendIntent = PendingIntent.getBroadcast(context, 0, new Intent(SEND_ACTION), 0);
		PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED_ACTION), 0);
		// 调用短信管理者发送短信
		SmsManager sms = SmsManager.getDefault();
		// The body is split into parts that each fit one message, and every part uses the same two
		// pending intents, so each part's status fires the same actions.
		ArrayList<String> smsParts = sms.divideMessage(msgMain);
		for (String partStr : smsParts) {
			sms.sendTextMessage(phoneNumbers, null, partStr, sendIntent, deliverIntent);
		}
		// Returns the inserted row's URI at once; the send status arrives later through
		// SmsSentReceiver.
		return uri;
	}
	
	
	/**
	 * 短信重发.
	 * @param callback 回调
	 * @param smsId 短信ID
	 * @return 短信内容URI.
	 */
	public static Uri resendSms(String smsId, Context context, final JsonResponseHandler<BaseDomain<?>> callback) {
		// 查询待重发的短信(只有发送失败的短信才能重发)
		Uri uri = Uri.parse("content://sms/".toString()+smsId);
		// Looks the message up by id across all SMS rows; querySms returns an empty list on a
		// query error, so that case also fails the check below.
		List<SmsMessage> smsList = SmsDao.querySms("content://sms/".toString(), "_id = ?", new String[] { smsId }, context);
		// Continues only when exactly one row matches and its type is 5, the failed state;
		// otherwise it reports "smsId invalid." to the callback or shows a toast, and returns
		// without sending.
		if (smsList == null || smsList.size() != 1 || smsList.get(0).type != 5) {
			if (callback != null) {
				ApiResult<BaseDomain<?>> result = new ApiResult<BaseDomain<?>>();
				result.message = uri.toString();
				result.code = "smsId invalid.";
				callback.handleResult(result);
			} else {
				UiUtil.showToast("短信重发失败！");
			}
			return uri;
		}
		// 注册短信发送状态监听(短信发送成功或失败后,状态改变)
		String SEND_ACTION = "SMS_SENT_" + smsId;
		String DELIVERED_ACTION = "SMS_DELIVERED_" + smsId;
		// Uses the same action names as sendSms for this id, but the resend receivers handle them
		// and update the row only on success.
		BroadcastReceiver sendReceiver = new ResendSentReceiver(callback, uri, context);
		BroadcastReceiver deliverReceiver = new ResendDeliveredReceiver(context);
		context.registerReceiver(sendReceiver, new IntentFilter(SEND_ACTION));
		context.registerReceiver(deliverReceiver, new IntentFilter(DELIVERED_ACTION));
		PendingIntent sendIntent = PendingIntent.getBroadcast(context, 0, new Intent(SEND_ACTION), 0);
		PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED_ACTION), 0);
		// 调用短信管理者发送短信
		SmsManager sms = SmsManager.getDefault();
		// Sends the stored body to the stored address, split the same way as in sendSms.
		ArrayList<String> smsParts = sms.divideMessage(smsList.get(0).body);
		for (String partStr : smsParts) {
			sms.sendTextMessage(smsList.get(0).address, null, partStr, sendIntent, deliverIntent);
		}
		return uri;
	}
	
	
	/** 统计联系人数目. */
	private static int countContacts(Uri uri, String where, Context context, GroupInfo groupInfo) {
		// Without a group this returns the raw row count; with one it counts distinct contact ids,
		// so rows for contacts 7, 7 and 9 give 2. Any exception is logged and shown as a toast,
		// and the count reached so far is returned (0 if the query itself fails).
		int count = 0;
		try {
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, null, where, null, null);
			count = cursor.getCount();
			if (groupInfo != null && cursor.moveToFirst()) {
				Set<String> contactIdSet = new HashSet<String>();
				do {
					contactIdSet.add(cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID)));
				} while (cursor.moveToNext());
				cursor.close();
				count = contactIdSet.size();
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			Logger.logError(e.getMessage());
			UiUtil.showToast("查询数据错误");
		}
		return count;
	}
	
	
	/** 获取联系人分组列表. */
	public static List<GroupInfo> getContactGroups(Context context) {
		List<GroupInfo> contactGroups = new ArrayList<GroupInfo>();
		ContentResolver resolver = context.getContentResolver();
		// 获取所有联系人分组信息
		final Uri uri = ContactsContract.Groups.CONTENT_URI;
		Cursor cursor = resolver.query(uri, GROUP_COLUMNS, "deleted=0", null, null);
		if (cursor.moveToFirst()) {
			do {
				GroupInfo groupInfo = new GroupInfo();
				groupInfo.groupId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
				groupInfo.title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
				// Titles equal to "my contacts" or "starred in android", ignoring case and
				// surrounding spaces, are left out of the list.
				if (!groupInfo.title.trim().toLowerCase().equals("my contacts")
						&& !groupInfo.title.trim().toLowerCase().equals("starred in android")) {
					groupInfo.note = "";
					// Counts data rows of the group-membership MIME type whose group row id is
					// this group's id; passing groupInfo makes countContacts count distinct
					// contacts instead of rows.
					groupInfo.memberCount = countContacts(Data.CONTENT_URI, Data.MIMETYPE+"='"+GroupMembership.CONTENT_ITEM_TYPE+"' AND "+
							GroupMembership.GROUP_ROW_ID+" = "+groupInfo.groupId, context, groupInfo);
					contactGroups.add(groupInfo);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactGroups;
	}

  
  /**
   * 根据联系人ID查询相应的联系人.
   */
  public static List<Contact> getContacts(String contactIdLike, Context context) {
  	List<Contact> contacts = new ArrayList<Contact>();
    ContentResolver resolver = context.getContentResolver();
    // The caller's selection is used as the where clause; each matching data row becomes one
    // unselected Contact, with no deduplication.
    Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] {
        CommonDataKinds.Phone.CONTACT_ID, CommonDataKinds.Phone.DISPLAY_NAME,
        CommonDataKinds.Phone.NUMBER }, contactIdLike, null, null);
    if (cursor.moveToFirst()) {
      do {
      	Contact contact = new Contact();
      	contact.contactId = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
      	contact.displayName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
      	contact.phoneNumber = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
      	contact.selected = false;
      	contacts.add(contact);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return contacts;
  }


  /**
   * 查询指定条件的电话号码联系人，如果多个号码对应一个联系人，只保留第一个号码.
   */
  public static List<Contact> getPhoneContacts(String contactIdLike, String order, Context context) {
  	List<Contact> contacts = new ArrayList<Contact>();
  	Cursor cursor = null;
  	try {
	    // Reads phone rows with the caller's selection and order and keeps only the first row seen
	    // for each contact id, so the order decides which number survives; rows (5,A), (5,B),
	    // (8,C) yield A and C.
	    cursor = QueryHelper.query(CommonDataKinds.Phone.CONTENT_URI, null, contactIdLike, null, order, context);
	    if (cursor.moveToFirst()) {
	      do {
	      	Contact contact = new Contact();
	      	contact.contactId = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
	      	// Removes only the first space in the name, so "A B C" becomes "AB C".
	      	contact.displayName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)).replaceFirst(" ", "");
	      	contact.phoneNumber = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
	      	contact.selected = false;
	      	if (contacts.size() > 0) {
	      		Boolean flag = false;
	      		for (Contact con : contacts) {
							if (con.contactId.equals(contact.contactId)) {
								flag = true;
							}
						}
	      		if (!flag) {
	      			contacts.add(contact);
	      		}
	      	} else {
	      		contacts.add(contact);
	      	}
	      } while (cursor.moveToNext());
	    }
	    cursor.close();
		} catch (Exception e) {
			// On any failure the cursor is closed if still open, the error is logged and shown as
			// a toast, and the partial list is returned.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			Logger.logError(e.getMessage());
			UiUtil.showToast("查询数据错误");
		}
    return contacts;
  }


  /**
   * 查询指定条件的联系人的独立性联系方式，即每个联系人就对应着一个联系方式.
   */
  public static List<Contact> getDistinctContacts(String contactIdLike, String order, Context context) {
  	List<Contact> contacts = new ArrayList<Contact>();
    ContentResolver resolver = context.getContentResolver();
    // Runs one phone query per distinct contact id; only its first number is added, and contacts
    // with no phone are skipped.
    Set<String> seenContactIds = new HashSet<String>();
    Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] {
        Data.CONTACT_ID}, contactIdLike, null, order);
    if (cursor.moveToFirst()) {
      do {
      	Contact contact = new Contact();
      	contact.contactId = cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID));
      	// Set.add returns false for an id already handled, so repeated data rows for one contact
      	// start no further query.
      	if (!seenContactIds.add(contact.contactId)) {
      		continue;
      	}
      	// With the selection fixed to one contact id, getPhoneContacts returns at most one entry:
      	// the first phone row under the same order.
      	List<Contact> onePhoneLists = getPhoneContacts(CommonDataKinds.Phone.CONTACT_ID+"="+contact.contactId,
      			order, context);
      	if (!onePhoneLists.isEmpty()) {
      		contacts.add(onePhoneLists.get(0));
      	}
      } while (cursor.moveToNext());
    }
    cursor.close();
    return contacts;
  }


  /** 拨号 */
  public static void dialNumber(String phoneNumber, Context context) {
    Uri uri = Uri.parse("tel:" + phoneNumber);
    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
    // Pins the dial intent to the first activity the package manager lists, so no chooser appears;
    // if none is listed or the lookup throws, the intent stays implicit and is still started.
    try {
      // 指定由第一个能处理拨号的Activity打开
      PackageManager pm = context.getPackageManager();
      List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
      if (resolveInfos.size() > 0) {
        ResolveInfo ri = resolveInfos.get(0);
        intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
      }
    } catch (Exception ex) {
    	Logger.logError(ex.getMessage());
    }
    context.startActivity(intent);
  }


  /** 呼叫 */
  public static void callNumber(String phoneNumber, Context context) {
    // ACTION_CALL places the call directly instead of opening the dialer, and needs the CALL_PHONE
    // permission.
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
    context.startActivity(intent);
  }
}
