/*
 * Weekly schedule driven by a seven-character day mask, position 0 Sunday through 6 Saturday.
 * parseCycle builds the mask from cycleData JSON keyed "1" to "7", and buildCycle turns a mask
 * back into that JSON. nextTriggerTime scans forward from the reference day for the first selected
 * day whose time is still ahead. An all-zero mask instead means one occurrence at the next time of
 * day. describeTime picks a label for common masks, and null, empty or unreadable cycle data falls
 * back to 0111110.
 */
package cn.beldavel.ihclock.schedule;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyScheme extends BaseClockScheme {
	@Override
	public final Long nextTriggerTime(MaClock maClock, Long afterTime) {
        String cycleData = parseCycle(maClock.cycleData);
        long cur = System.currentTimeMillis();
        // The current time of day is truncated to minutes so it compares evenly with timeOffset.
        Long curOffset = cur - DateUtil.getDayStart(cur);
        curOffset = curOffset - curOffset % 60000;
        // settingTime's time of day minus its sub-minute part, for example 08:30 when settingTime
        // carries 08:30:45.
        Long timeOffset = maClock.settingTime % 86400000L - maClock.settingTime % 60000;
        if (!cycleData.equals("0000000")) {
            Calendar calendar = Calendar.getInstance();
            if (afterTime != null) {
                cur = afterTime;
                calendar.setTimeInMillis(afterTime);
                curOffset = cur - DateUtil.getDayStart(cur);
                curOffset = curOffset - curOffset % 60000;
            }
            // Calendar.DAY_OF_WEEK counts Sunday as 1, matching the mask's key order.
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // i == 7 is the same weekday next week, reached when only today is selected and its
            // time has passed.
            for (int i = 0; i <= 7; i++) {
                int index = week + i;
                // Wraps past Saturday. Friday (6) plus 3 gives 9, then (9 - 1) % 7 + 1 = 2, which
                // becomes index 1, Monday.
                if (index >= 8) index = (index - 1) % 7 + 1;
                // Converts the 1–7 weekday into a 0-based mask position.
                index--;
                // The reference day counts only if its time is still ahead; later days count
                // regardless.
                if (cycleData.charAt(index) == '1' && (i != 0 || curOffset < timeOffset)) {
                    // Adds i whole days to the reference day start. On Wednesday at 10:00 with
                    // only Monday set at 08:00, i is 5, giving Monday 08:00.
                    return DateUtil.getDayStart(calendar.getTimeInMillis()) + timeOffset + i * 86400000L;
                }
            }
            return null;
        }
        // All-zero mask: a single occurrence, so only first scheduling gets a time.
        if (afterTime != null) return null;
        Long newTime = DateUtil.getDayStart(cur) + timeOffset;
        // A time of day already reached, at minute resolution, moves to tomorrow.
        if (curOffset >= timeOffset) newTime += 86400000L;
        return newTime;     
	}
	
    @Override
    public final String describeTime(Context ctx, MaClock maClock) {
        // The option arrays are indexed by fixed positions tied to the masks checked below.
        String[] everyWeekOpt = ctx.getResources().getStringArray(R.array.everyWeekopt);
        String[] everyWeekGroupOpt = ctx.getResources().getStringArray(R.array.everyWeekGroupopt);
        
        // 1-7 : 周日至周六
        String cycleData = parseCycle(maClock.cycleData);
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm");
        SimpleDateFormat sdfDT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (cycleData.equals("0111110")) {
            return everyWeekOpt[0] + sdf.format(maClock.triggerTime);
        } else if (cycleData.equals("1111111")) {
            return everyWeekOpt[2] + sdf.format(maClock.triggerTime);
        } else if (cycleData.equals("0000000")) {
            // A mask with no days is a one-off, so the full date is shown instead of a weekly
            // label.
            return sdfDT.format(maClock.triggerTime);
        } else if (cycleData.equals("1000001")) { 
            return everyWeekOpt[1] + sdf.format(maClock.triggerTime);
        } else if (cycleData.equals("1111100")) {
            return everyWeekGroupOpt[0] + sdf.format(maClock.triggerTime);
        } else if (cycleData.equals("0000011")) {
            return everyWeekGroupOpt[1] + sdf.format(maClock.triggerTime);
        } else {
            // Any other combination gets the generic everyWeek label without listing the days.
            return ctx.getResources().getString(R.string.everyWeek) + sdf.format(maClock.triggerTime);
        }
    }
    
	@Override
	public String parseCycle(String cycleData) {
        if (cycleData == null || cycleData.equals("")) {
            return "0111110";
        }
        StringBuffer newCycle = new StringBuffer();
        try {
            JSONObject jo = new JSONObject(cycleData);
            for (int i = 1; i <= 7; i++) {
                // Key "1" fills position 0, and a missing key or a false value gives '0'.
                // {"2":true,"6":true} becomes 0100010, and a non-boolean value throws and yields
                // the default.
                if (jo.has(Integer.toString(i)) && jo.getBoolean(Integer.toString(i))) {
                    newCycle.append("1");
                } else {
                    newCycle.append("0");
                }
            }
            return newCycle.toString();
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return "0111110";
	}
	
    @Override
    public String buildCycle(String cycleData) {
        // A mask of the wrong length is replaced by the default, and any character other than '1'
        // is written as false.
        if (cycleData == null || cycleData.equals("") || cycleData.length() != 7) {
            cycleData = "0111110";
        }
        JSONObject jsonCycle = new JSONObject();
        try {
            for (int i = 0; i < 7; i++) {
                if (cycleData.charAt(i) == '1') {
                    jsonCycle.put(Integer.toString(i + 1), true);
                } else {
                    jsonCycle.put(Integer.toString(i + 1), false);
                }
            }        
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return jsonCycle.toString();
    }
    
    @Override
    public final void clearCycle(MaClock maClock) {
        // Unlike other schemes, the cycle is reset to the default mask in JSON form, not cleared.
        maClock.cycleSize = 7;
        maClock.cycleData = buildCycle(null);
    }
}
