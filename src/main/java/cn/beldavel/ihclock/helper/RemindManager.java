/*
 * Holds the shared static state for reminders: query timing, the pending flags read by
 * RemindHandler, unread counts per kind and object, and the notification ids still pending. The
 * static initializer builds the HTTP client, the handler and the response listener once, on first
 * use of the class. addCount changes counts and countRemind sums them; clearRemind drops counts
 * for a category and, through cancelRemind, removes the matching notification and sends a
 * MORM_RDRM request.
 */
package cn.beldavel.ihclock.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.net.http.AsyncHttpClient;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihold.api.ScaleConfig;
import cn.beldavel.ihold.entity.MoRemind;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 提醒管理器
 * 
 */
public final class RemindManager {

	/**
	 * Minimum gap between MORM_GURL queries; 600,000 ms is 10 minutes.
	 */
	static long queryInterval = 10 * 60 * 1000;
	static long lastQueryTime = 0;
	/**
	 * Inactivity after which RemindHandler clears the pending flags; 240,000 ms is 4 minutes.
	 */
	static long idleTimeout = 4 * 60 * 1000;
	static long lastActiveTime = 0;
	private static long retryDelay = 10 * 1000;
	/**
	 * Multiplier that packs a category and an object id into one notification id.
	 */
	static int idStride = 10000000;
	
	/**
	 * Only "1" turns on vibration or sound in showNotification; the default "5" turns on neither.
	 */
	public static String vibrateSetting = "5";	
	public static String soundSetting = "5";
	public static String lightSetting = "5";

	static NotificationManager notificationManager;
	static boolean psrmPending = false;
	static boolean gurlPending = false;
	static long lastTrackUpload = 0;
	static long lastBackupCheck = 0;
	/**
	 * Notification ids still outstanding; cancelRemind removes an id when it cancels that
	 * notification.
	 */
	static Set<Integer> pendingIds = new HashSet<Integer>();

	// remindCounts. <RemindKind, <objectId, remindCount>>
	static Map<RemindKind, Map<Long, Integer>> remindCounts = new HashMap<RemindKind, Map<Long, Integer>>();
	static AsyncHttpClient httpClient;

	// remind handle
	public static Handler handler;
	// remind listener
	public static JsonResponseHandler<MoRemind> remindListener;

	static {
		ScaleConfig.scale = 1.0 / 6.0;
		httpClient = new AsyncHttpClient(240000,DeviceInfo.getMacAddress(QnApplication.instance));
		handler = new RemindHandler();
		remindListener = new RemindCallback();
	}

	/**
	 * 统计指定类型的未读提醒数
	 */
	public static int countRemind(int remindKindId) {
		// Sums only non-null positive counts over every kind whose matchesResId accepts the id,
		// e.g. counts 2, -1 and 3 give 5.
		int unread = 0;
		for (Map.Entry<RemindKind, Map<Long, Integer>> entry : remindCounts.entrySet()) {
			if (entry.getKey().matchesResId(remindKindId)) {
				for (Map.Entry<Long, Integer> item : entry.getValue().entrySet()) {
					if (item.getValue() != null && item.getValue() > 0)
						unread += item.getValue();
				}
			}
		}
		return unread;
	}

	/**
	 * 显示通知
	 */
	static Notification showNotification(int notificationId, String title, String text, String ticker,
			PendingIntent intent, int number, NotificationManager manager) {
		// icon resource id
		Notification notification = new Notification(R.drawable.icon, ticker, System.currentTimeMillis());
		// A number of 0 leaves the notification's number field untouched.
		if (number != 0) notification.number = number;
		notification.setLatestEventInfo(IHClockApplication.instance, title, text, intent);
		if (vibrateSetting.equals("1")) notification.defaults |= Notification.DEFAULT_VIBRATE;
		if (soundSetting.equals("1")) notification.defaults |= Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// With no manager passed in, the system notification service is looked up.
		NotificationManager target = manager == null
				? (NotificationManager) IHClockApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE)
				: manager;
		target.notify(notificationId, notification);
		return notification;
	}

	/**
	 * 增加计数
	 */
	public static void addCount(RemindKind kind, Long objectId, int delta) {
		// The per-kind map is created on first use; a delta is added to any existing count, so a
		// negative delta lowers it.
		if (remindCounts.containsKey(kind)) {
			Map<Long, Integer> item = remindCounts.get(kind);
			if (item.containsKey(objectId)) {
				item.put(objectId, item.get(objectId) + delta);
			} else {
				item.put(objectId, delta);
			}
		} else {
			Map<Long, Integer> item = new HashMap<Long, Integer>();
			item.put(objectId, delta);
			remindCounts.put(kind, item);
		}
	}
	
	/**
	 * 清除指定的Remind
	 */
	public static void clearRemind(Byte category,Long objectId){
		boolean removed = false;
		for(Map.Entry<RemindKind, Map<Long, Integer>> entry :remindCounts.entrySet()){
			if(entry.getKey().getCategory().getCode().equals(category)){
				Map<Long, Integer> item = entry.getValue();
				
				// A null object id is looked up under key 0.
				Long targetId = objectId==null ? 0:objectId;
				if(item.containsKey(targetId)){
					item.remove(targetId);
					removed=true;
				}
			}
		}
		
		//check has pending id
		int pendingId = (objectId == null||objectId==0) ?category *idStride :category *idStride + (int) (objectId % idStride);
		
		// Cancelling and telling the server happen only when the notification id is pending or a
		// count was actually removed.
		if(pendingIds.contains(pendingId)|| removed){
			cancelRemind(category, objectId);
		}
	}

	/**
	 * 取消Remind
	 */
	static void cancelRemind(Byte category,Long objectId){
		//ObjectId为0时取Category;
		int pendingId = (objectId == null||objectId==0) ?category *idStride :category *idStride + (int) (objectId % idStride);
		
		// The id is category*idStride plus objectId mod idStride, or category*idStride alone for a
		// null or zero objectId; e.g. category 3 and object 12,345,678 give 30,000,000 + 2,345,678
		// = 32,345,678.
		RequestParams params = new RequestParams();
		// relateObjectId is sent only for a nonzero object id; type always carries the category.
		if(objectId!=null && objectId!=0) params.addParam("relateObjectId", objectId.toString());
		params.addParam("type", category.toString());
		
		if (pendingIds.contains(pendingId)) 
			pendingIds.remove(pendingId);
		
		// The manager is fetched once and kept in the static field for later calls.
		if(notificationManager==null) notificationManager = (NotificationManager) IHClockApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(pendingId);
		// The main screen is refreshed only when the current activity is an IHClockActivity.
		if(BaseActivity.instance != null && BaseActivity.instance instanceof IHClockActivity){
			((IHClockActivity)BaseActivity.instance).refreshMainActivity();
		}
					
		//传MORM_RDRM给服务器.表示该remind_id已读了.
		params.addParam("notOfflineLimit", "1");
		// Tells the server the reminder was read; ReadRemindCallback receives the reply.
		IHClockApplication.instance.getLocationHelper().postRequest(cn.beldavel.android.device.DeviceInfo.deviceTag +"MORM_RDRM", params,new ReadRemindCallback());
	}
}
