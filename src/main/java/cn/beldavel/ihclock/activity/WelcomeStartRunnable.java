package cn.beldavel.ihclock.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.beldavel.ihclock.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;

final class WelcomeStartRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeStartRunnable(WelcomeActivity welcomeactivity) {
        super();
        activity = welcomeactivity;
    }

    public final void run() {
        // Next="main" goes straight to MainActivity and skips the service, update and logging
        // steps below.
        if (activity.launchIntent != null && "main".equals(activity.launchIntent.getStringExtra("Next"))) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("From", "Welcome");
            activity.startAfterSplash(intent);
        } else {
            // If the clock service is not running, a broadcast to AlarmReceiver is set for 5000 ms
            // from now. Type 0 is RTC_WAKEUP, so it fires even while the device sleeps.
            if (!cn.beldavel.android.util.ManifestUtil.isServiceRunning(activity, "cn.beldavel.ihclock.service.IHClockService")) {
                Intent intent1 = new Intent(activity, AlarmReceiver.class);
                PendingIntent pendingintent = PendingIntent.getBroadcast(activity, 0, intent1, 0);
                AlarmManager alarmmanager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                alarmmanager.set(0, System.currentTimeMillis() + 5000L, pendingintent);
            }
            boolean flag = cn.beldavel.android.util.DeviceInfo.isNetworkConnected(activity);
            byte byte0 = cn.beldavel.ihold.api.UserApi.getOnlineStatus();
            Date date = cn.beldavel.android.device.SettingStore.getDate(cn.beldavel.ihold.pref.PrefKey.LAST_UPLOAD_DEVICE_INFO);
            // The version check needs a network and a non-zero online status. With no stored
            // upload date it runs at once.
            if (flag && byte0 != 0) {
                if (date != null) {
                    // compare calendar days between the last upload and now
                    Date date1 = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so both
                    // times are cut to midnight.
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    long l = calendar.getTimeInMillis();
                    calendar.setTime(date1);
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    long l1 = calendar.getTimeInMillis();
                    // 0x5265c00L is 86,400,000 ms, one day. Midnight cutting makes 23:59 yesterday
                    // to 00:01 today count as 1 day, which triggers the check.
                    if (Long.valueOf((l1 - l) / 0x5265c00L).intValue() > 0)
                        cn.beldavel.ihclock.helper.AppUpdateHelper.checkAppVersion(date == null, false);
                } else {
                    cn.beldavel.ihclock.helper.AppUpdateHelper.checkAppVersion(date == null, false);
                }
            }
            cn.beldavel.android.log.Logger.logInfo((new StringBuilder("versionCode: ")).append(Integer.toString(cn.beldavel.android.device.SettingStore.getVersionCode(null))).toString());
            activity.chooseLogin();
        }
    }
}
