/*
 * Edits a single time of day for a clock, with an optional day offset. bindClock reads the clock:
 * it picks the title and colours by scheme, decides whether a day offset applies, and sets a
 * starting time. applyToClock writes the time back, either onto the clock's existing date or as a
 * bare offset. Clicks open the picker through TimeClickListener, and picks come back through
 * TimeWheelConfirmListener. Each refresh reports the time (event 7) and the send-now flag (event
 * 8) to the parent.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.template.ClockScheme;
import cn.beldavel.ihclock.view.TimePickerDialog;

import java.util.Calendar;

public final class TimeSettingView extends BaseClockEditor {

	private TextView timeText;
	private TextView dayText;
	private TextView statusText;

	private LinearLayout timeRow;

	TimePickerDialog wheelDialog;

	private String[] dayNames;

	boolean hasDayOffset = false;
	/**
	 * This counts days ahead, from 0 to 7, or is -1 for send now. refreshDisplay reads dayNames[7
	 * - dayOffset], so the array needs at least nine entries.
	 */
	int dayOffset = 0;

	/**
	 * The time is in milliseconds from midnight. applyToClock combines it with the clock's date.
	 */
	long timeOfDay;

	public TimeSettingView(Context context) {
		super(context);
		defaultType = 1;
		((LayoutInflater) getContext().getSystemService(
				"layout_inflater")).inflate(
				R.layout.widget_add_clock_time2_hhmm, this, true);
		timeText = (TextView) findViewById(R.id.tvTime);
		dayText = (TextView) findViewById(R.id.tvDay);
		statusText = (TextView) findViewById(R.id.tvTitle);
		timeRow = (LinearLayout) findViewById(R.id.llTitle);
		dayNames = getContext().getResources().getStringArray(
				R.array.add_clock_dialog_array_lead_time_for_time2);
	}

	final void refreshDisplay() {
		// For 27,000,000 ms the hour is 7 and the minute is 30, shown as "07:30".
		Long hour = timeOfDay % 86400000L / 3600000L;
		Long minute = timeOfDay % 3600000L / 60000L;
		timeText.setText(new StringBuilder(String.valueOf(hour.longValue()
				< 10L ? "0" + hour.toString() : hour.toString())).append(":")
				.append(
						minute.longValue() < 10L ? "0" + minute.toString()
								: minute.toString()).toString());
		// An offset of 0 shows dayNames[7], an offset of 7 shows dayNames[0], and -1 shows
		// dayNames[8].
		dayText.setText(dayNames[7 - dayOffset]);
		// In send-now mode no time of day applies, so the time label is hidden.
		if (dayOffset == -1) {
			timeText.setVisibility(View.GONE);
		} else {
			timeText.setVisibility(View.VISIBLE);
		}
		if (callback != null) {
			callback.onParentEvent(null, (byte) 7, Long.valueOf(timeOfDay), null,
					null);
			// The flag is 1 only for dayOffset -1, matching the 1/0 meaning PhoneNotifyView uses
			// for event 8.
			callback.onParentEvent((byte) 8, (byte) 8,
					Long.valueOf(dayOffset == -1 ? 1 : 0), null, null);
		}
	}

	@Override
	public final void handleEvent(byte eventType, Long numValue,
			String strValue1, Object[] strValue2) {
		if (eventType == 8) {
			// Turning send-now off resets the offset to 0, not to whatever offset was set before.
			if (numValue.longValue() == 1) {
				dayOffset = -1;
			} else {
				dayOffset = 0;
			}
			refreshDisplay();
		}
	}

	@Override
	public final void bindClock(MaClock clock) {
		ClockScheme scheme = ReminderKind.createByCode(clock.schemeType
				.byteValue());
		if (scheme.isMute() || scheme.isLunar()) {
			statusText.setText(R.string.add_clock_title_time_send);
			timeRow.setBackgroundColor(0xff990000);
			statusText.setTextColor(0xffffff00);
		} else {
			statusText.setText(R.string.add_clock_title_time);
		}
		// 有天数偏移的类型
		if (clock.schemeType.byteValue() == 7 || clock.schemeType.byteValue() == 4
				|| clock.schemeType.byteValue() == 8 || clock.schemeType.byteValue() == 5
				|| clock.schemeType.byteValue() == 9 || clock.schemeType.byteValue() == 6) {
			hasDayOffset = true;
			dayText.setVisibility(View.VISIBLE);
			if (clock.leadTime != null && clock.leadTime.longValue() != 0) {
				// The lead time is in milliseconds and is cut down to whole days: 172,800,000
				// gives 2.
				dayOffset = (int) (clock.leadTime / 86400000L);
			} else {
				dayOffset = 0;
			}
		} else {
			hasDayOffset = false;
			dayText.setVisibility(View.GONE);
		}
		// The whole view is the click target, not only the time row.
		setOnClickListener(new TimeClickListener(this));
		// 设置时间
		if (clock.settingTime == null || clock.settingTime.longValue() == 0L) {
			if (scheme.isMute() || scheme.isLunar()) {
				// now rounded down to 5 minutes, plus 10 minutes
				Calendar cal = Calendar.getInstance();
				int minutes = cal.get(Calendar.MINUTE);
				// At 14:37 this gives 14*60 + 35 + 10 minutes, which is 14:45 plus 10 ms. At 23:55
				// it gives 86,700,010, which is past a day and so is clamped to 23:59:59.
				timeOfDay = (cal.get(Calendar.HOUR_OF_DAY) * 3600000L)
						+ ((minutes - minutes % 5 + 10) * 60000L) + 10L;
				if (timeOfDay > 86400000L) {
					timeOfDay = 86399000;
				}
			} else {
				timeOfDay = 36000000; // 10:00:00.000
			}
		} else {
			if (ReminderKind.fromCode(clock.schemeType.byteValue())
					.getCategory() == 7) {
				// Category 7 takes the time of day as the remainder of the timestamp modulo one
				// day. Other categories subtract the day start returned by DateUtil.getDayStart.
				timeOfDay = clock.settingTime % 86400000L;
			} else {
				timeOfDay = clock.settingTime
						- DateUtil.getDayStart(clock.settingTime
								.longValue());
			}
		}
		refreshDisplay();
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean shouldVibrate) {
		// The date part of the existing time is kept and only the time of day is replaced, in the
		// same way bindClock took it apart.
		if (clock.settingTime != null && clock.settingTime.longValue() != 0L) {
			if (ReminderKind.fromCode(clock.schemeType.byteValue())
					.getCategory() == 7) {
				clock.settingTime = (clock.settingTime - clock.settingTime
						% 86400000L + timeOfDay);
			} else {
				clock.settingTime = (DateUtil.getDayStart(clock.settingTime
						.longValue()) + timeOfDay);
			}
		} else {
			clock.settingTime = timeOfDay;
		}
		// In send-now mode leadTime is left unchanged. Otherwise it becomes whole days in
		// milliseconds: 2 gives 172,800,000.
		if (dayOffset != -1) {
			clock.leadTime = (86400000L * dayOffset);
		}
		return true;
	}
}
