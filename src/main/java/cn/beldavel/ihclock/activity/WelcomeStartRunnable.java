/*
 * Decides where the welcome screen goes next. A launch intent whose Next extra is "main" goes
 * straight to MainActivity. Otherwise it schedules an AlarmReceiver broadcast when the clock
 * service is not running, and runs an app version check when online and the stored last-upload
 * date is missing or on an earlier day. It then logs the version code and hands over to
 * chooseLogin.
 */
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

    WelcomeStartRunnable(WelcomeActivity welcomeActivity) {
        super();
        activity = welcomeActivity;
    }

    public final void run() {
        // launchIntent is null-checked first, and "main".equals also copes with a missing Next
        // extra.
        if (activity.launchIntent != null && "main".equals(activity.launchIntent.getStringExtra("Next"))) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("From", "Welcome");
            activity.startAfterSplash(intent);
        } else {
            // If the clock service is not running, a broadcast to AlarmReceiver is set for 5000 ms
            // from now. RTC_WAKEUP fires it even while the device sleeps.
            if (!cn.beldavel.android.util.ManifestUtil.isServiceRunning(activity, "cn.beldavel.ihclock.service.IHClockService")) {
                Intent intent = new Intent(activity, AlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000L, pendingIntent);
            }
            boolean networkConnected = cn.beldavel.android.util.DeviceInfo.isNetworkConnected(activity);
            byte onlineStatus = cn.beldavel.ihold.api.UserApi.getOnlineStatus();
            Date date = cn.beldavel.android.device.SettingStore.getDate(cn.beldavel.ihold.pref.PrefKey.LAST_UPLOAD_DEVICE_INFO);
            // No network or an online status of 0 skips the version check entirely.
            if (networkConnected && onlineStatus != 0) {
                if (date != null) {
                    // compare calendar days between the last upload and now
                    Date now = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // both times are cut to midnight
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long lastUploadDay = calendar.getTimeInMillis();
                    calendar.setTime(now);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long today = calendar.getTimeInMillis();
                    // Whole days between the two midnights, since 0x5265c00 is 86,400,000 ms, one
                    // day. A last upload yesterday at 23:59 and now at 00:01 gives 1 and checks;
                    // an earlier time today gives 0 and skips.
                    if (Long.valueOf((today - lastUploadDay) / 0x5265c00L).intValue() > 0)
                        cn.beldavel.ihclock.helper.AppUpdateHelper.checkAppVersion(date == null, false);
                } else {
                    // With no stored date the check runs with true as its first argument; in the
                    // dated branch that argument is always false.
                    cn.beldavel.ihclock.helper.AppUpdateHelper.checkAppVersion(date == null, false);
                }
            }
            cn.beldavel.android.log.Logger.logInfo((new StringBuilder("versionCode: ")).append(Integer.toString(cn.beldavel.android.device.SettingStore.getVersionCode(null))).toString());
            // This path reaches chooseLogin whether or not the version check ran.
            activity.chooseLogin();
        }
    }
}
