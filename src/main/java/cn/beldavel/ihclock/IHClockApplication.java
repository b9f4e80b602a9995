/*
 * An Application subclass that starts process-wide services and exposes shared state through
 * static and public fields. onCreate sets up a TokenRequest location helper, publishes the
 * instance, restores two counters from SettingStore, registers a screen on/off receiver and starts
 * LocationService; onTerminate reverses these steps and saves the counters under the same keys.
 * onUserSettingsLoaded copies reminder setting values into RemindManager's static fields.
 */
package cn.beldavel.ihclock;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.ihclock.location.LocationService;
import cn.beldavel.ihclock.helper.RemindManager;
import cn.beldavel.ihclock.receiver.ScreenReceiver;
import cn.beldavel.ihclock.request.TokenRequest;
import cn.beldavel.ihold.api.SettingKey;
import cn.beldavel.ihold.entity.MoUserSetting;
import cn.beldavel.ihold.pref.PrefKey;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class IHClockApplication extends QnApplication
{
	// 全局的应用对象
	public static IHClockApplication instance2;
	
	public static long runInFgMillis = 0L;
	public static boolean isActive = true;
	
	public static long runInBgMillis = 0L;
	private BroadcastReceiver screenReceiver;
	
	public Map<String, Set<Long>> pendingAlarms = null;
	public Map<String, Set<Long>> firedAlarms = null;
	public Map<String, Set<Long>> snoozedAlarms = null;
	public Map<String, Set<Long>> ignoredAlarms = null;
	
	public int alarmCounter = 0;
	
	public long lastUpdateTime = 0L;
	
	@Override
	public final void onUserSettingsLoaded(List<MoUserSetting> settings)
	{
		// A null or empty list returns at once, so RemindManager keeps its previous values.
		if (settings == null || settings.size() == 0) return;
		for (MoUserSetting setting : settings)
		{
			// Codes that match none of the keys are skipped; if a code appears twice, the later
			// entry overwrites the earlier one.
			if (setting.code.equals(SettingKey.RM_ST_INTV.getName()))
			{
				// 提醒间隔在此不处理
			}
			else if (setting.code.equals(SettingKey.RM_ST_SHAK.getName()))
			{
				RemindManager.vibrateSetting = setting.value;
			}
			else if (setting.code.equals(SettingKey.RM_ST_BELL.getName()))
			{
				RemindManager.soundSetting = setting.value;
			}
			else if (setting.code.equals(SettingKey.RM_ST_SMS.getName()))
			{
				RemindManager.lightSetting = setting.value;
			}
		}
	}
	
	@Override
	public final QnLocation getLocation()
	{
		return LocationService.currentLocation;
	}
	
	@Override
	public void onCreate()
	{
		// Assigned before super.onCreate() so the field is already set while the superclass's
		// onCreate runs.
		locationHelper = new TokenRequest(30000, DeviceInfo.getMacAddress(getApplicationContext()));
		
		super.onCreate();
		// getApplicationContext returns this Application object, so the cast holds.
		instance2 = (IHClockApplication) getApplicationContext();
		
		// Read under the same two keys that onTerminate writes, so the values carry over between
		// runs.
		syncTime = SettingStore.getLong(PrefKey.RUN_IN_FG);
		bootTime = SettingStore.getLong(PrefKey.RUN_IN_BG);
		Logger.logInfo("IHoldApplication.onCreate() runInFg:" + syncTime + " runInBg:" + bootTime);
		
		// 注册屏幕亮/灭的广播
		IntentFilter intent = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// One filter matches both actions, so a single receiver handles screen on and screen off.
		intent.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ScreenReceiver();
		// The reference is kept so onTerminate can unregister this same receiver instance.
		registerReceiver(screenReceiver, intent);
		
		/***** 定位相关 *****/
		
		LocationService.startService(this);
	}
	
	/**
	 * This method is for use in emulated code only, and will never be called on a real
	 * device. For real devices, the singleton process's terminate method is never
	 * called.
	 */
	@Override
	public void onTerminate()
	{
		// Location updates stop and the receiver is removed before the counters are saved and the
		// superclass tears down.
		LocationService.shutdown();
		unregisterReceiver(screenReceiver);
		
		Logger.logInfo("IHoldApplication.onTerminate() runInFg:" + syncTime + " runInBg:" + bootTime);
		SettingStore.saveLong(PrefKey.RUN_IN_FG, syncTime);
		SettingStore.saveLong(PrefKey.RUN_IN_BG, bootTime);
		super.onTerminate();
	}
}
