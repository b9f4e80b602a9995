/*
 * Long-running service whose start intent carries a startType byte that picks the work for that
 * start. Types 5 and 9 send or resend SMS and cards, reporting progress to messageHandler, and
 * types 7 and 8 post a refresh message to RemindManager. Other starts toggle auto flight mode near
 * its boundaries and rescan stored clocks through computeNextWakeup. That method rebuilds the
 * shared recipient maps in IHClockApplication.instance2, launches a due clock, reports missed ones
 * and returns the next wake time. onStartCommand then caps that time by the next flight-mode
 * boundary and schedules one RTC_WAKEUP broadcast to AlarmReceiver, tracked in lastWakeupTime.
 */
package cn.beldavel.ihclock.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockAlarmLocalActivity;
import cn.beldavel.ihclock.activity.DialogMissClockListActivity;
import cn.beldavel.ihclock.activity.WelcomeActivity;
import cn.beldavel.ihclock.entity.ClockAlarmComparator;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper.RemindManager;
import cn.beldavel.ihclock.helper.SmsCardSender;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.receiver.AlarmReceiver;
import cn.beldavel.ihold.api.ActionTrackApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;
import cn.beldavel.ihold.pref.PrefKey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IHClockService extends Service {

	/**
	 * Cleared by the first computeNextWakeup call of this service instance, so missed clocks are
	 * gathered only on that first scan.
	 */
	private boolean firstRun = true;
	/**
	 * Time of the alarm last handed to AlarmManager, 0 when none; a new alarm is set only when it
	 * is earlier than this value.
	 */
	private long lastWakeupTime = 0;

	@Override
	public IBinder onBind(Intent i) {
		Logger.logInfo("IHClockService.onBind");
		// Returning null means clients cannot bind; the service is driven only by start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logInfo("IHClockService.onCreate");
		// With no user held in memory, the user whose ID is stored under LAST_USER_ID is loaded
		// and made current; if loading yields null, no user is set.
		if (UserApi.currentUser == null) {
			// load the last user
			long lastUserId = SettingStore.getLong(PrefKey.LAST_USER_ID);
			MoUser lastUser = UserApi.loadUser(lastUserId, null);
			if (lastUser != null) {
				UserApi.setCurrentUser(lastUser, false, false);
			}
		}
	}

	@Override
	public void onDestroy() {
		Logger.logInfo("IHClockService.onDestroy");
		// Starts itself again as it is destroyed, so a stop is followed by a fresh start.
		Intent intent = new Intent();
		intent.setClass(this, IHClockService.class);
		this.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without the extra, counts as startType 1.
		byte startType = (intent == null)
				? (byte) 1
				: intent.getByteExtra("startType", (byte) 1);
		Logger.logInfo("IHClockService.onStartCommand - type: " + startType);

		// Forgetting the scheduled alarm makes the wakeup computed below always reach
		// AlarmManager, even when it is later than the previous one.
		if (startType == 3) {
			lastWakeupTime = 0;
		}
		long clockId = (intent == null) ? 0 : intent.getLongExtra("clockId", 0);
		long sendLogId = (intent == null) ? 0 : intent.getLongExtra("sendLogId", 0);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Long wakeupTime = null;
		// A clockId takes precedence over a sendLogId, which triggers a resend; with neither set,
		// types 5 and 9 fall through to the general rescan branch.
		if (startType == 5 && clockId != 0) {
			SmsCardSender.sendSms(this, clockId, messageHandler);
		} else if (startType == 5 && sendLogId != 0) {
			SmsCardSender.resendSms(this, sendLogId, messageHandler);
		} else if (startType == 9 && clockId != 0) {
			SmsCardSender.sendCard(this, clockId, messageHandler);
		} else if (startType == 9 && sendLogId != 0) {
			SmsCardSender.resendCard(this, sendLogId, messageHandler);
		} else if (startType == 7) {
			// update the clock notification
			ActivityManager am = (ActivityManager) QnApplication.instance
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> ltasks = am.getRunningTasks(1);
			String cls = "";
			if (ltasks != null && ltasks.size() > 0) {
				cls = ltasks.get(0).topActivity.getClassName();
			}
			// The refresh is sent right away only when the app is active and its own activity is
			// in front; otherwise the service backs off and checks again later.
			boolean shouldUpdateClockNotification = IHClockApplication.isActive
					&& cls.startsWith("cn.beldavel.ihclock");
			if (shouldUpdateClockNotification) {
				sendRefreshMessage();
			} else {
				// last recent update time
				long lastUpdateTime = (IHClockApplication.instance2 == null)
						? 0
						: IHClockApplication.instance2.lastUpdateTime;
				long currentTime = System.currentTimeMillis();
				long lastUpdateDelta = currentTime - lastUpdateTime;
				// The longer since the last update, the longer the wait: 3 minutes gives 30 s, 30
				// minutes gives 5 minutes, 5 hours gives 30 minutes, and anything older, or no
				// instance2 (time 0), gives one hour.
				if (lastUpdateDelta < 10 * 60 * 1000) {
					wakeupTime = 30 * 1000 + currentTime;// half a minute later
				} else if (lastUpdateDelta < 60 * 60 * 1000) {
					wakeupTime = 5 * 60 * 1000 + currentTime;// 5 minutes later
				} else if (lastUpdateDelta < 12 * 3600 * 1000) {
					wakeupTime = 30 * 60 * 1000 + currentTime;// half an hour later
				} else {
					wakeupTime = 60 * 60 * 1000 + currentTime;// one hour later
				}
			}
		} else if (startType == 8) {
			sendRefreshMessage();
		} else {
			// Remaining types, including 5 and 9 without IDs, come here; the begin and end
			// settings are offsets added to today's start, and the mode is switched only when this
			// start lands within 10 s of the closer boundary.
			if (SettingStore.getBoolean(SettingKey.AUTO_FLIGHT_MODE)) {

				boolean currentIsFlightMode = android.provider.Settings.System.getInt(
						getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0)
						== 1;
				long currentTime = System.currentTimeMillis();
				long currentDayStart = DateUtil.getDayStart(currentTime);
				long startTime = currentDayStart
						+ SettingStore.getLong(SettingKey.AUTO_FLIGHT_MODE_BEGIN);
				long endTime = currentDayStart
						+ SettingStore.getLong(SettingKey.AUTO_FLIGHT_MODE_END);
				long deltaStart = Math.abs(startTime - currentTime);
				long deltaEnd = Math.abs(endTime - currentTime);
				// Example: end at 07:00 and now 07:00:04 gives deltaEnd 4000, so flight mode is
				// turned off if it is on; the mode is changed only when it differs from the wanted
				// state.
				if (deltaEnd < deltaStart && deltaEnd < 10000) {
					if (currentIsFlightMode) {
						setAirplaneMode(false);
					}
				} else if (deltaStart < deltaEnd && deltaStart < 10000) {
					if (!currentIsFlightMode) {
						setAirplaneMode(true);
					}
				}

			}
			// update local clock wakeup alarm clock status
			wakeupTime = computeNextWakeup(startType);
			sendRefreshMessage();
		}
		// Every scheduled wakeup is at least 3 s away; a due clock whose time has already passed
		// is pushed to now + 3 s.
		if (wakeupTime != null && wakeupTime < System.currentTimeMillis() + 3000) {
			wakeupTime = System.currentTimeMillis() + 3000;
		}
		if (wakeupTime != null) {
			// With auto flight mode on, the wakeup is pulled forward to the next begin or end
			// boundary, so a start arrives within the 10 s window checked above.
			boolean autoFlightMode = SettingStore.getBoolean(SettingKey.AUTO_FLIGHT_MODE);
			if (autoFlightMode) {
				long currentTime = System.currentTimeMillis();
				long currentDayStart = DateUtil.getDayStart(currentTime);
				long startTime = currentDayStart
						+ SettingStore.getLong(SettingKey.AUTO_FLIGHT_MODE_BEGIN);
				long endTime = currentDayStart
						+ SettingStore.getLong(SettingKey.AUTO_FLIGHT_MODE_END);
				long nextTime = 0;
				// Both boundaries have passed today, so the earlier one a day later comes next;
				// begin 23:00, end 07:00 and now 23:30 give tomorrow's 07:00.
				if (startTime < currentTime && endTime < currentTime) {
					if (startTime < endTime) {
						nextTime = startTime + 24 * 3600000;
					} else {
						nextTime = endTime + 24 * 3600000;
					}
				} else if (startTime > currentTime && endTime > currentTime) {
					// Both lie ahead, so the earlier one wins; with the same settings, now 06:00
					// gives today's 07:00.
					if (startTime < endTime) {
						nextTime = startTime;
					} else {
						nextTime = endTime;
					}
				} else {
					// One has passed and one lies ahead, so the one ahead is taken; now 12:00
					// gives today's 23:00.
					if (startTime > currentTime) {
						nextTime = startTime;
					} else {
						nextTime = endTime;
					}
				}
				if (nextTime < wakeupTime) {
					wakeupTime = nextTime;
				}
			}
		}
		if (wakeupTime != null) {
			// Only an earlier time replaces the pending alarm; the PendingIntent is the same each
			// time, so AlarmManager.set replaces the old alarm rather than adding a second one.
			if (lastWakeupTime == 0 || wakeupTime < lastWakeupTime) {
				// if wanted to wake up time is the same with the pending
				// alarm don't need to setup the service again
				Intent i = new Intent(this, AlarmReceiver.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				Logger.logInfo("wakeupTime - "
						+ dateFormat.format(new Date(wakeupTime.longValue())));
				// use real time
				alarmManager.set(AlarmManager.RTC_WAKEUP, wakeupTime, pendingIntent);
				lastWakeupTime = wakeupTime;
			}
		}
		// START_STICKY makes the system recreate the service after it is killed, passing a null
		// intent.
		return Service.START_STICKY;
	}

	/**
	 * Shared by the 7, 8 and default branches of onStartCommand.
	 */
	private static void sendRefreshMessage() {
		RemindManager.handler.sendEmptyMessage(1);
	}

	private long computeNextWakeup(final byte startType) {
		// Loads clocks with status 1, 2 or 3, stores the count in alarmCounter and sorts them, so
		// the first matching clock in comparator order wins nextClock and localAlarmClock.
		List<MaClock> clockList = MaClock.query(MaClock.class, "status = ? or status = ? or status = ?",
				new String[] {
						Byte.toString((byte) 1),
						Byte.toString((byte) 2),
						Byte.toString((byte) 3)
				});
		IHClockApplication.instance2.alarmCounter = clockList.size();
		Collections.sort(clockList, new ClockAlarmComparator());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean reComputeList = false;
		// The four maps are rebuilt from scratch when pendingAlarms is unset and for startType 2
		// or 4; other scans keep them as they are, and snoozedAlarms and ignoredAlarms are only
		// reset here, never filled.
		if (IHClockApplication.instance2.pendingAlarms == null
				|| startType == 2
				|| startType == 4) {
			reComputeList = true;
			IHClockApplication.instance2.snoozedAlarms = new HashMap<>();
			IHClockApplication.instance2.pendingAlarms = new HashMap<>();
			IHClockApplication.instance2.firedAlarms = new HashMap<>();
			IHClockApplication.instance2.ignoredAlarms = new HashMap<>();
		}
		boolean firstRunThisTime = false;
		if (firstRun) {
			firstRunThisTime = true;
			firstRun = false;
		}
		MaClock nextClock = null;
		MaClock localAlarmClock = null;
		List<MaClock> missClockList = null;
		boolean localAlarmShowing = false;
		for (MaClock clock : clockList) {
			if (reComputeList) {
				// pending sms
				if (StringUtil.isNotBlank(clock.smsInfo)) {
					try {
						JSONObject jsonObj = new JSONObject(clock.smsInfo);
						JSONArray jsonArray = jsonObj.getJSONArray("users");
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							int tp = obj.getInt("type");
							long id = obj.getLong("id");
							// Each user entry becomes a key of c plus the id for type 1 and f plus
							// the id otherwise, e.g. type 1 id 42 gives c42, mapped to the set of
							// clock IDs listing that user; a JSON error stops that clock's entries
							// at the bad element and is logged.
							String uid = (tp == 1 ? "c" : "f") + id;
							if (!IHClockApplication.instance2.pendingAlarms.containsKey(uid)) {
								IHClockApplication.instance2.pendingAlarms.put(uid,
										new HashSet<Long>());
							}
							IHClockApplication.instance2.pendingAlarms.get(uid)
									.add(clock.getId());
						}
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
				// pending card
				if (StringUtil.isNotBlank(clock.cardInfo)) {
					try {
						JSONObject jsonObj = new JSONObject(clock.cardInfo);
						JSONArray jsonArray = jsonObj.getJSONArray("users");
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							int tp = obj.getInt("type");
							long id = obj.getLong("id");
							String uid = (tp == 1 ? "c" : "f") + id;
							if (!IHClockApplication.instance2.firedAlarms.containsKey(uid)) {
								IHClockApplication.instance2.firedAlarms.put(uid,
										new HashSet<Long>());
							}
							IHClockApplication.instance2.firedAlarms.get(uid)
									.add(clock.getId());
						}
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
			// Status 1 clocks are left alone while the local alarm screen is on top or is the
			// current BaseActivity, and are finished through ClockHelper otherwise; either way
			// they never become nextClock.
			if (clock.status == 1) {
				ActivityManager am = (ActivityManager) QnApplication.instance
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> ltasks = am.getRunningTasks(1);
				String cls = "";
				if (ltasks != null && ltasks.size() > 0) {
					cls = ltasks.get(0).topActivity.getClassName();
				}
				boolean localAlarmShowed = cls.startsWith("cn.beldavel.ihclock.activity.ClockAlarmLocalActivity")
						|| (BaseActivity.instance != null && BaseActivity.instance instanceof ClockAlarmLocalActivity);
				if (localAlarmShowed) {
					localAlarmShowing = true;
					continue;
				} else {
					ClockHelper.finishClock(clock);
					continue;
				}
			} else if (clock.status == 2) {// waiting clocks
				// waiting clocks missed by more than five minutes, only on the first run
				if (clock.alarmTime < System.currentTimeMillis() - 5 * 60 * 1000L
						&& !localAlarmShowing && firstRunThisTime) {
					if (missClockList == null) {
						missClockList = new ArrayList<MaClock>();
					}
					missClockList.add(clock);
				} else if (clock.alarmTime < System.currentTimeMillis() + 500) {// local
					if (localAlarmClock == null && !localAlarmShowing) {
						localAlarmClock = clock;
					} else if (nextClock == null) {
						nextClock = clock;
					}
				} else {
					// A future clock fills nextClock only if no earlier clock in the sorted list
					// already did.
					if (nextClock == null) {
						nextClock = clock;
					}
				}
			}
		}
		if (missClockList != null) {
			Logger.logInfo("missClockList Size: " + missClockList.size());
			handleMissedClocks(missClockList);
		}
		if (localAlarmClock != null) {
			Logger.logInfo("showLocalClockAlarm - ID:" + localAlarmClock.getId().toString()
					+ " alarm time:" + dateFormat.format(localAlarmClock.alarmTime));
			// Marked status 1 and saved before launch, so the next scan treats it as showing
			// rather than due again.
			localAlarmClock.status = (byte) 1;
			localAlarmClock.save();
			// An open local alarm screen is closed so the new clock's preview replaces it.
			if (BaseActivity.instance != null
					&& BaseActivity.instance instanceof ClockAlarmLocalActivity) {
				BaseActivity.instance.finish();
			}
			ActionTrackApi.saveTrack("CL_ALARM", 1,
					localAlarmClock.schemeType, localAlarmClock.getId(), null,
					localAlarmClock.getRelateUserAmount());
			ClockLauncher.previewLocalClock(this, localAlarmClock.getId(), null, false);
		}
		// Example: now 10:00 and nextClock at 10:20 returns 10:20, while no nextClock, or one at
		// 11:30, returns 11:00.
		long maxDefaultRunTime = System.currentTimeMillis() + 60 * 60 * 1000;
		// default max wakeup time is one hour after
		return (nextClock != null && nextClock.alarmTime.longValue() < maxDefaultRunTime)
				? nextClock.alarmTime.longValue()
				: maxDefaultRunTime;
	}

	/**
	 * Reschedules each missed clock by its repeat type, setting status 7 when there is no further
	 * occurrence and 2 otherwise, logs a CL_MISS track with the list size, then opens one dialog
	 * for all of them.
	 */
	private void handleMissedClocks(List<MaClock> missList) {
		for (MaClock clock : missList) {
			ActionTrackApi.saveTrack("CL_MISS", 1,
					clock.status, clock.getId(), null, missList.size());

			boolean hasNext = RepeatType.fromCode(clock.cycleType).updateTriggerTime(clock);
			if (!hasNext) {
				clock.status = (byte) 7;
			} else {
				// changed to waiting status
				clock.status = (byte) 2;
			}
			clock.save();
		}
		// shows the dialog with the missed clocks
		Bundle bundle = new Bundle();
		// The cast holds because computeNextWakeup passes an ArrayList; the clocks go in after
		// saving, so the dialog gets their new status and trigger time.
		bundle.putSerializable("clockList", (Serializable) missList);
		Intent startIntent = new Intent(this, DialogMissClockListActivity.class);
		// An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startIntent.putExtras(bundle);
		startActivity(startIntent);
	}

	/**
	 * Passed to SmsCardSender for every send and resend; NotificationHandler turns the messages it
	 * receives into notifications.
	 */
	private final Handler messageHandler = new NotificationHandler(this);

	/**
	 * Writes the system airplane-mode setting, broadcasts ACTION_AIRPLANE_MODE_CHANGED with the
	 * new state and shows a silent notification under ID 970000000, which CancelNotificationTask
	 * removes 3 s later.
	 */
	private void setAirplaneMode(boolean enabling) {
		Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
				enabling ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", enabling);
		IHClockService.this.sendBroadcast(intent);
		String topTitle = UiUtil.getString(enabling ? R.string.clock_auto_ap_open : R.string.clock_auto_ap_close);
		PendingIntent pendingIntent = PendingIntent.getActivity(IHClockService.this, Intent.FILL_IN_ACTION,
				new Intent(IHClockService.this, WelcomeActivity.class), 0);
		final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, topTitle,
				System.currentTimeMillis());
		notification.setLatestEventInfo(this, topTitle, topTitle, pendingIntent);
		notification.sound = null;
		notification.vibrate = null;
		notificationManager.notify(970000000, notification);
		// new Handler() binds to the calling thread's looper, which for onStartCommand is the main
		// thread.
		new Handler().postDelayed(new CancelNotificationTask(this, notificationManager), 3000);
	}

}
