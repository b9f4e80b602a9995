/*
 * Schedule with several times per day, read from cycleData JSON as a "times" array whose entries
 * carry a "time" millisecond offset and a "show" label. nextTriggerTime picks the earliest entry
 * after the reference time of day. If none is later, it takes the earliest entry on the following
 * day. describeTime lists the labels after a prefix string. A JSONException is logged, and entries
 * read before it are still used.
 */
package cn.beldavel.ihclock.schedule;

import android.content.Context;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiTimeScheme extends BaseClockScheme {
	@Override
	public final Long nextTriggerTime(MaClock maClock, Long afterTime) {
		// 0 marks "not found" for nt; mint starts from the first entry. Each entry's time is a millisecond offset from
		// the start of a day.
		Long nt = 0L;
		Long cur = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		if (afterTime != null) {
			cur = afterTime;
			calendar.setTimeInMillis(afterTime);
		}
		
		// The reference offset is not cut to minutes, and the test below is strict, so an entry
		// equal to the current offset counts as passed.
		long timeOffset = cur - DateUtil.getDayStart(cur);
		Long mint = 0L;

		try {
			JSONObject cycleInfo = new JSONObject(maClock.cycleData);
			JSONArray multiTimes = cycleInfo.getJSONArray("times");
			int timeCount = multiTimes.length();
			for (int i = 0; i < timeCount; i++) {
				JSONObject time = multiTimes.getJSONObject(i);
				Long c = time.getLong("time");
				// mint tracks the smallest entry overall for the next-day fallback.
				if (i == 0 || c < mint) {
					mint = c;
				}
				if (c > timeOffset && (nt == 0 || c < nt)) {
					nt = c;
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		// With no later entry, the result is the next day's start plus the earliest entry: at
		// 21:00 with 08:00 and 20:00 listed, it is tomorrow 08:00. An empty list, or a parse
		// failure before any entry, leaves mint 0 and gives the next day's midnight.
		if (nt == 0) {
			calendar.add(Calendar.DATE, 1);
			nt = DateUtil.getDayStart(calendar.getTimeInMillis()) + mint;
		} else {
			nt = DateUtil.getDayStart(calendar.getTimeInMillis()) + nt;
		}
		return nt;
	}
	
    @Override
    public final String describeTime(Context ctx, MaClock maClock) {
        StringBuffer desc = new StringBuffer();
        desc.append(UiUtil.getString(R.string.clockinfo_multitime));
        try {
			JSONObject cycleInfo = new JSONObject(maClock.cycleData);
			JSONArray times = cycleInfo.getJSONArray("times");
			int count = times.length();
			for (int i = 0; i < count; i++) {
				JSONObject time = times.getJSONObject(i);
				// Each label is preceded by a space, after the multitime prefix.
				desc.append(" ").append(time.getString("show"));
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
        return desc.toString();
    }
    
    @Override
    public final void clearCycle(MaClock maClock) {
        maClock.cycleSize = 0;
        maClock.cycleData = null;
    }
}
