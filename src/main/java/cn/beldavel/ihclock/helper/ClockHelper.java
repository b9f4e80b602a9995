/*
 * Creates, snoozes, delays, finishes, backs up and restores alarm clock records, and starts the
 * clock service. A new clock comes from a reminder kind's template, and a repeat scheme fills in
 * its trigger time before the record is saved, tracked and the service is started with start type
 * 2. Snooze, delay and finish first turn status 1 into 2, act only on status 2, save the record
 * and then refresh the current clock list screen. Related clocks are looked up in the
 * application's pending and fired alarm maps, keyed by a type letter plus an ID. Backup sends
 * clocks with status 1, 2 or 3 plus five settings as JSON, and restore reads that same shape back.
 */
package cn.beldavel.ihclock.helper;

import android.content.Context;
import android.content.Intent;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.activity.ClockListFriendActivity;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.MaClockSuggest;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.schedule.ClockScheme;
import cn.beldavel.ihclock.service.IHClockService;
import cn.beldavel.ihold.api.ActionTrackApi;
import cn.beldavel.ihold.api.DataBackupApi;
import cn.beldavel.ihold.entity.MaDataBackup;
import cn.beldavel.ihold.entity.MoUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClockHelper
{

    /**
     * Shortcut for a named clock with no note, status 2 and no cycle data; the note ends up empty
     * and the repeat settings come from the reminder kind.
     */
    public static MaClock createClock(final Context context, final byte schemeType, final String name, final long settingTime)
    {
        return createClockDetailed(context, schemeType, name, null, settingTime, (byte) 2, null);
    }
    
    /**
     * Builds the clock from the kind's template, then layers on the kind's repeat category, any
     * explicit cycle data, a unique name and the note. The repeat scheme then computes the trigger
     * time, and the clock is saved, tracked and the clock service is started. Callers get the
     * saved record back.
     */
    public static MaClock createClockDetailed(final Context context, final byte code, String name, final String note, final long settingTime, final byte status, final String cycleData)
    {
        final ReminderKind kind = ReminderKind.fromCode(code);
        final cn.beldavel.ihclock.template.ClockScheme template = kind.createHandler();
        final MaClock clock = template.createClock();
        clock.schemeType = code;
        clock.status = status;
        // Category 0 leaves the template's cycle type as it is. Any other category becomes the
        // cycle type and its scheme clears the cycle fields first, so cycleData passed in below is
        // applied after that reset rather than wiped by it.
        if (kind.getCategory() != 0)
        {
            final ClockScheme cycleScheme = RepeatType.fromCode(kind.getCategory());
            clock.cycleType = kind.getCategory();
            cycleScheme.clearCycle(clock);
        }
        if (cycleData != null)
        {
            clock.cycleData = cycleData;
        }
        // Without a given name the template's title string resource is used, and the uniqueness
        // loop below applies to it as well.
        if (name == null)
        {
            name = context.getResources().getString(template.getTitleRes());
        }
        final String baseName = name;
        // Append a number to the name while another clock already uses it
        for (int i = 2; i < 100 && MaClock.querySingle(MaClock.class, "(status = ? or status = ? or status = ?) and name=?", new String[]{Byte.toString((byte) 1), Byte.toString((byte) 2), Byte.toString((byte) 3), name}) != null; ++i)
        {
            name = baseName + Integer.toString(i);
        }
        clock.name = name;
        // A null note is stored as the empty string, so the saved field is never null.
        if (note != null)
        {
            clock.note = note;
        }
        else
        {
            clock.note = "";
        }
        clock.settingTime = settingTime;
        // Trigger, alarm and message data are cleared before the repeat scheme below recomputes
        // the trigger time.
        clock.triggerTime = null;
        clock.alarmTime = null;
        clock.isMute = false;
        clock.smsInfo = null;
        clock.cardInfo = null;
        final ClockScheme repeatScheme = RepeatType.fromCode(clock.cycleType);
        repeatScheme.updateTriggerTime(clock);
        // Saved before the track call, which reads clock.getId().
        clock.save();
        ActionTrackApi.saveTrack("CL_ADD", 1, clock.schemeType, clock.getId(), null, clock.getRelateUserAmount(), "CT", "Q", "ST", Long.toString(clock.settingTime.longValue()), "AS", "0");
        startClockService(context, (byte) 2, false);
        return clock;
    }
    
    /**
     * Counts distinct clock IDs linked to a target. The key is "c" plus the id for type 1 and "f"
     * plus the id for any other type, so type 1 with id 42 looks up c42. IDs from the pending and
     * fired maps go into one set, so an ID in both counts once. When the pending map is null the
     * result is 0, even if only fired alarms were asked for.
     */
    public static int countRelatedClocks(final byte type, final long id, final boolean includePending, final boolean includeFired)
    {
        int size = 0;
        if (IHClockApplication.instance2.pendingAlarms != null)
        {
            final String key = new StringBuilder(String.valueOf(type == 1 ? "c" : "f")).toString() + id;
            final Set<Long> source = new HashSet<Long>();
            if (includePending && IHClockApplication.instance2.pendingAlarms.containsKey(key))
            {
                final Iterator<Long> iterator = IHClockApplication.instance2.pendingAlarms.get(key).iterator();
                while (iterator.hasNext())
                {
                    source.add(iterator.next());
                }
            }
            if (includeFired && IHClockApplication.instance2.firedAlarms.containsKey(key))
            {
                final Iterator<Long> iterator2 = IHClockApplication.instance2.firedAlarms.get(key).iterator();
                while (iterator2.hasNext())
                {
                    source.add(iterator2.next());
                }
            }
            size = source.size();
        }
        return size;
    }
    
    /**
     * The suggestion's content is JSON in which schemeType and settingTime must be present; status
     * defaults to 2 and cycleData to null. Name and note come from the suggestion itself. A parse
     * failure is logged and returns null, so callers must cope with no clock.
     */
    public static MaClock createClockFromSuggest(final Context context, final MaClockSuggest maClockSuggest)
    {
        try
        {
            final JSONObject jsonObject = new JSONObject(maClockSuggest.content);
            return createClockDetailed(context, (byte)jsonObject.getInt("schemeType"), maClockSuggest.name, maClockSuggest.note, jsonObject.getLong("settingTime"), (byte)jsonObject.optInt("status", 2), jsonObject.optString("cycleData", null));
        }
        catch (JSONException ex)
        {
            Logger.logException(ex);
            return null;
        }
    }
    
    /**
     * Builds an in-memory user with ID 1, a nickname and number taken from string resources,
     * online status 1 and gender F. The number string must parse as a long, or this throws
     * NumberFormatException.
     */
    public static MoUser createRobotUser(final Context context)
    {
        final MoUser moUser = new MoUser();
        moUser.setId(1L);
        moUser.nickName = context.getResources().getString(R.string.talking_robot_name);
        moUser.onlineStatus = 1;
        moUser.sn = Long.parseLong(context.getResources().getString(R.string.talking_robot_sn));
        moUser.face = "http://pic.example/pic_upload/other/robot_face.jpg";
        moUser.gender = "F";
        return moUser;
    }
    
    /**
     * Acts only when the front activity is one of the two clock list screens, telling it to
     * reload; for any other screen nothing happens.
     */
    private static void refreshClockLists()
    {
        if (BaseActivity.instance != null && BaseActivity.instance instanceof ClockListActivity)
        {
            ((ClockListActivity)BaseActivity.instance).reloadClocks();
        }
        if (BaseActivity.instance != null && BaseActivity.instance instanceof ClockListFriendActivity)
        {
            ((ClockListFriendActivity)BaseActivity.instance).onSyncResult(true);
        }
    }
    
    /**
     * Snoozes a firing clock. Status 1 is promoted to 2 first, and any other status returns false
     * without saving. Returns true when a new alarm time was set, and false when the repeat scheme
     * had no further alarm and the trigger time was advanced or the clock ended instead.
     */
    public static boolean snoozeClock(MaClock clock) {
        Logger.logInfo("delayClock:" + clock.getId());
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (clock.status.byteValue() == 1)
            clock.status = (byte) 2;
        if (clock.status.byteValue() != 2) {
            return false;
        } else {
            // With no delay times set, the alarm steps forward in 600000 ms (10 minute) increments
            // until it is no longer in the past: an alarm at 9:00 snoozed at 9:25 lands on 9:30.
            // An alarm already in the future is left unchanged, and only the snooze count rises.
            if (clock.delayTimes == null || clock.delayTimes.intValue() == 0) {
                long l = System.currentTimeMillis();
                do {
                    if (clock.alarmTime >= l)
                        break;
                    clock.alarmTime = Long.valueOf(clock.alarmTime.longValue() + 600000L);
                } while (true);
                Integer integer;
                if (clock.delayCount == null)
                    integer = Integer.valueOf(1);
                else
                    integer = Integer.valueOf(1 + clock.delayCount.intValue());
                clock.delayCount = integer;
                Logger.logInfo("delayClock3:" + simpledateformat.format(new Date(clock.alarmTime.longValue())));
                clock.save();
                refreshClockLists();
                return true;
            } else {
                ClockScheme clockscheme = RepeatType.fromCode(clock.cycleType);
                boolean flag;
                // Otherwise the repeat scheme picks the next alarm. If it has none, the trigger
                // time is advanced, and if even that fails the clock gets status 8 before it is
                // saved.
                if (clockscheme.updateAlarmTime(clock)) {
                    Logger.logInfo("delayClock1:" + simpledateformat.format(new Date(clock.alarmTime.longValue())));
                    clock.save();
                    refreshClockLists();
                    flag = true;
                } else {
                    if (!clockscheme.updateTriggerTime(clock))
                        clock.status = (byte) 8;
                    Logger.logInfo("delayClock2:" + simpledateformat.format(new Date(clock.alarmTime.longValue())));
                    clock.save();
                    refreshClockLists();
                    flag = false;
                }
                return flag;
            }
        }
    }
    
    /**
     * Pushes the alarm back by delayTimeMillis. If that still falls before now, the delay is
     * measured from now instead: an alarm at 9:00 delayed by 5 minutes at 9:20 gives 9:05, which
     * is past, so 9:25 is used. Only clocks with status 1 or 2 are delayed, and delayCount starts
     * at 1 when unset.
     */
    public static boolean delayClock(MaClock clock, long delayTimeMillis) {
        Logger.logInfo("delayClock:" + clock.getId() + " delayTime:" + delayTimeMillis);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (clock.status.byteValue() == 1)
            clock.status = (byte) 2;
        if (clock.status.byteValue() != 2) {
            return false;
        }
        clock.alarmTime = Long.valueOf(clock.alarmTime.longValue() + delayTimeMillis);
        if (clock.alarmTime.longValue() < System.currentTimeMillis())
            clock.alarmTime = Long.valueOf(System.currentTimeMillis() + delayTimeMillis);
        Integer integer;
        if (clock.delayCount == null)
            integer = Integer.valueOf(1);
        else
            integer = Integer.valueOf(1 + clock.delayCount.intValue());
        clock.delayCount = integer;
        clock.save();
        Logger.logInfo("delayClock1:" + simpledateformat.format(new Date(clock.alarmTime.longValue())));
        clock.save();
        refreshClockLists();
        return true;
    }
    
    /**
     * Ends the current occurrence by advancing the trigger time through the repeat scheme, and a
     * clock with no next trigger gets status 8. Returns false without saving unless the status is
     * 1 or 2.
     */
    public static boolean finishClock(MaClock clock) {
        Logger.logInfo("finishClock:" + clock.getId());
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean flag;
        ClockScheme clockscheme;
        if(clock.status.byteValue() == 1)
            clock.status = (byte) 2;
        if(clock.status.byteValue() != 2) {
            flag = false;
        } else {
            clockscheme = RepeatType.fromCode(clock.cycleType);
            if(!clockscheme.updateTriggerTime(clock))
                clock.status = (byte) 8;
            Logger.logInfo((new StringBuilder("finishClock1:"))
                    .append(simpledateformat.format(new Date(clock.triggerTime.longValue())))
                    .append(" status:").append(clock.status).toString());
            clock.save();
            refreshClockLists();
            flag = true;
        }
        return flag;
    }
    
    /**
     * Uploads clocks with status 1, 2 or 3 plus five settings as one JSON object. The clocks array
     * is left out when there are none, but the upload still goes ahead with a count of 0, which
     * BackupCallback records. Any exception is logged and passed to the handler, if any, as a
     * result with code local.error and the backup failure text. On that path the last backup time
     * and amount are not touched.
     */
    public static void backupClocks(final JsonResponseHandler<MaDataBackup> jsonResponseHandler)
    {
        try
        {
            final JSONObject jsonObject = new JSONObject();
            final List<MaClock> query = MaClock.query(MaClock.class, "status = ? or status = ? or status = ?", new String[] { Byte.toString((byte) 1), Byte.toString((byte) 2), Byte.toString((byte) 3) });
            int size;
            if (query == null)
            {
                size = 0;
            }
            else
            {
                size = query.size();
            }
            if (size != 0)
            {
                final JSONArray jsonArray = new JSONArray();
                final Iterator<MaClock> iterator = query.iterator();
                while (iterator.hasNext())
                {
                    jsonArray.put(iterator.next().toJSON());
                }
                jsonObject.put("clocks", jsonArray);
            }
            // Each setting is stored under its key's code, which is the name restoreBackup reads
            // it back with.
            jsonObject.put(SettingKey.AUTO_BACKUP.getCode(), SettingStore.getString(SettingKey.AUTO_BACKUP));
            jsonObject.put(SettingKey.LAST_BACKUP_TIME.getCode(), SettingStore.getString(SettingKey.LAST_BACKUP_TIME));
            jsonObject.put(SettingKey.AUTO_FLIGHT_MODE.getCode(), SettingStore.getString(SettingKey.AUTO_FLIGHT_MODE));
            jsonObject.put(SettingKey.AUTO_FLIGHT_MODE_BEGIN.getCode(), SettingStore.getString(SettingKey.AUTO_FLIGHT_MODE_BEGIN));
            jsonObject.put(SettingKey.AUTO_FLIGHT_MODE_END.getCode(), SettingStore.getString(SettingKey.AUTO_FLIGHT_MODE_END));
            DataBackupApi.uploadBackup(jsonObject.toString(), size, new BackupCallback(size, jsonResponseHandler));
        }
        catch (Exception ex)
        {
            Logger.logException(ex);
            final ApiResult<MaDataBackup> apiResult = new ApiResult<MaDataBackup>("local.error", UiUtil.getString(R.string.label_backup_fail));
            if (jsonResponseHandler != null)
            {
                jsonResponseHandler.handleResult(apiResult);
            }
        }
    }
    
    /**
     * Saves each backed-up clock as a record and then restores the five settings. Status 1 is
     * stored as 2, and the ID from the backup is cleared before saving. A missing setting key or
     * bad JSON throws, is logged and stops the method: clocks saved before that point stay, and
     * the clock lists are not refreshed.
     */
    public static void restoreBackup(final MaDataBackup maDataBackup)
    {
        try
        {
            final long currentTimeMillis = System.currentTimeMillis();
            final JSONObject jsonObject = new JSONObject(maDataBackup.content);
            if (jsonObject.has("clocks"))
            {
                final JSONArray jsonArray = jsonObject.getJSONArray("clocks");
                for (int length = jsonArray.length(), i = 0; i < length; ++i)
                {
                    final MaClock maClock = new MaClock();
                    maClock.parseFromJSON((JSONObject)jsonArray.get(i));
                    if (maClock.status.byteValue() == 1)
                    {
                        maClock.status = (byte) 2;
                    }
                    maClock.setId(null);
                    // Skip expired clocks that have no future trigger
                    if (maClock.status.byteValue() == 2 && maClock.triggerTime < currentTimeMillis)
                    {
                        // The scheme is asked for the next trigger after the past one. The clock
                        // is dropped if there is none or if it is still before now. Clocks with
                        // other statuses are kept whatever their times.
                        final Long nextTriggerTime = RepeatType.fromCode(maClock.cycleType).nextTriggerTime(maClock, maClock.triggerTime);
                        if (nextTriggerTime == null || nextTriggerTime < currentTimeMillis)
                        {
                            continue;
                        }
                    }
                    maClock.save();
                }
            }
            SettingStore.saveString(SettingKey.AUTO_BACKUP, jsonObject.getString(SettingKey.AUTO_BACKUP.getCode()));
            SettingStore.saveString(SettingKey.LAST_BACKUP_TIME, jsonObject.getString(SettingKey.LAST_BACKUP_TIME.getCode()));
            SettingStore.saveString(SettingKey.AUTO_FLIGHT_MODE, jsonObject.getString(SettingKey.AUTO_FLIGHT_MODE.getCode()));
            SettingStore.saveString(SettingKey.AUTO_FLIGHT_MODE_BEGIN, jsonObject.getString(SettingKey.AUTO_FLIGHT_MODE_BEGIN.getCode()));
            SettingStore.saveString(SettingKey.AUTO_FLIGHT_MODE_END, jsonObject.getString(SettingKey.AUTO_FLIGHT_MODE_END.getCode()));
            refreshClockLists();
        }
        catch (Exception ex)
        {
            Logger.logException(ex);
        }
    }
    
    /**
     * Returns the clocks with status 1, 2 or 3 linked to a target. It uses the same c/f key as
     * countRelatedClocks but always merges pending and fired IDs. The list is empty when there is
     * no pending map or no IDs.
     */
    public static List<MaClock> queryRelatedClocks(final byte type, final long id)
    {
        List<MaClock> query;
        if (IHClockApplication.instance2.pendingAlarms == null)
        {
            query = new ArrayList<MaClock>();
        }
        else
        {
            final String key = new StringBuilder(String.valueOf(type == 1 ? "c" : "f")).toString() + id;
            final Set<Long> set = new HashSet<Long>();
            if (IHClockApplication.instance2.pendingAlarms.containsKey(key))
            {
                final Iterator<Long> iterator = IHClockApplication.instance2.pendingAlarms.get(key).iterator();
                while (iterator.hasNext())
                {
                    set.add(iterator.next());
                }
            }
            if (IHClockApplication.instance2.firedAlarms.containsKey(key))
            {
                final Iterator<Long> iterator2 = IHClockApplication.instance2.firedAlarms.get(key).iterator();
                while (iterator2.hasNext())
                {
                    set.add(iterator2.next());
                }
            }
            if (set.size() == 0)
            {
                query = new ArrayList<MaClock>();
            }
            else
            {
                // Joins the IDs with commas into an IN clause, so IDs 3 and 7 give id in (3,7).
                // The numeric IDs go straight into the SQL, while the statuses are passed as
                // arguments.
                final StringBuffer sb = new StringBuffer();
                for (final Long clockId : set)
                {
                    if (sb.length() != 0)
                    {
                        sb.append(",");
                    }
                    sb.append(clockId);
                }
                query = MaClock.query(MaClock.class, "id in (" + sb.toString() + ") and (status = ? or status = ? or status = ?)", new String[] { Byte.toString((byte) 1), Byte.toString((byte) 2), Byte.toString((byte) 3) });
            }
        }
        return query;
    }
    
    /**
     * Starts IHClockService with the start type as a byte extra; the extra launch flag is added
     * only when newTask is true.
     */
    public static void startClockService(final Context context, final byte startType, final boolean newTask)
    {
        final Intent intent = new Intent(context, IHClockService.class);
        intent.putExtra("startType", startType);
        if (newTask)
        {
            intent.addFlags(268435456);
        }
        context.startService(intent);
    }
    
    /**
     * Start type 5 with a clockId extra. The next three methods start the same service with type 5
     * or 9 and either a clockId or a sendLogId extra.
     */
    public static void startClockServiceForId(final Context context, final long clockId)
    {
        final Intent intent = new Intent(context, IHClockService.class);
        intent.putExtra("startType", (byte) 5);
        intent.putExtra("clockId", clockId);
        context.startService(intent);
    }
    
    public static void startClockServiceForSendLog(final Context context, final long sendLogId)
    {
        final Intent intent = new Intent(context, IHClockService.class);
        intent.putExtra("startType", (byte) 5);
        intent.putExtra("sendLogId", sendLogId);
        context.startService(intent);
    }
    
    public static void startClockServiceType9ForId(final Context context, final long clockId)
    {
        final Intent intent = new Intent(context, IHClockService.class);
        intent.putExtra("startType", (byte) 9);
        intent.putExtra("clockId", clockId);
        context.startService(intent);
    }
    
    public static void startClockServiceType9ForSendLog(final Context context, final long sendLogId)
    {
        final Intent intent = new Intent(context, IHClockService.class);
        intent.putExtra("startType", (byte) 9);
        intent.putExtra("sendLogId", sendLogId);
        context.startService(intent);
    }
    
    /**
     * Chooses how a firing clock is shown. With neither card nor SMS info it is previewed as a
     * local clock. With card info, a users array whose first entry has type 2 gives a remote
     * preview and any other type an SMS preview. Card info without users shows nothing, and card
     * info that cannot be parsed is logged and shows nothing. With only SMS info an SMS preview is
     * used.
     */
    public static void dispatchClockAlarm(final Context context, final MaClock maClock)
    {
        if (!StringUtil.isNotBlank(maClock.cardInfo) && !StringUtil.isNotBlank(maClock.smsInfo))
        {
            ClockLauncher.previewLocalClock(context, null, maClock, true);
        }
        else if (StringUtil.isNotBlank(maClock.cardInfo))
        {
            try
            {
                final JSONObject jsonObject = new JSONObject(maClock.cardInfo);
                if (jsonObject.has("users"))
                {
                    if (jsonObject.getJSONArray("users").getJSONObject(0).getInt("type") == 2)
                    {
                        ClockLauncher.previewRemoteClock(context, maClock);
                    }
                    else
                    {
                        ClockLauncher.previewSmsClock(context, maClock);
                    }
                }
            }
            catch (Exception ex)
            {
                Logger.logException(ex);
            }
        }
        else
        {
            ClockLauncher.previewSmsClock(context, maClock);
        }
    }
}
