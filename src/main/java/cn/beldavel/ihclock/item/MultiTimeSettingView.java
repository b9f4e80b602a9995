/*
 * Edits a list of up to ten times of day for a clock. Each time is a clickable row paired with a
 * separator row. The parent sends events through handleEvent: event 5 loads the time strings and
 * the visible count, and event 6 changes only the count. Tapping a row opens a TimePickerDialog
 * whose MultiTimeWheelListener writes the pick back into times and the row label. applyToClock
 * turns the visible times into a sorted, duplicate-free list and stores it on the clock as JSON.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.view.TimePickerDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTimeSettingView extends BaseClockEditor implements
		View.OnClickListener {

	private LinearLayout timeRows[];
	private LinearLayout extraRows[];

	/**
	 * applyToClock reads entries 0 to timeCount-1, so this array must hold at least timeCount
	 * strings.
	 */
	String times[] = { "08:00", "12:00", "21:00" };

	TextView[] timeTexts;

	TimePickerDialog wheelDialog;

	/**
	 * This is the number of rows shown and saved. Rows at or beyond this index are hidden.
	 */
	private int timeCount = 1;

	public MultiTimeSettingView(Context context) {
		super(context);
		defaultType = 1;
		((LayoutInflater) getContext().getSystemService(
				"layout_inflater")).inflate(
				R.layout.widget_add_clock_time2_multiple, this, true);
		timeRows = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.llTime1),
				(LinearLayout) findViewById(R.id.llTime2),
				(LinearLayout) findViewById(R.id.llTime3),
				(LinearLayout) findViewById(R.id.llTime4),
				(LinearLayout) findViewById(R.id.llTime5),
				(LinearLayout) findViewById(R.id.llTime6),
				(LinearLayout) findViewById(R.id.llTime7),
				(LinearLayout) findViewById(R.id.llTime8),
				(LinearLayout) findViewById(R.id.llTime9),
				(LinearLayout) findViewById(R.id.llTime10), };
		timeTexts = new TextView[] { (TextView) findViewById(R.id.tvTime1),
				(TextView) findViewById(R.id.tvTime2),
				(TextView) findViewById(R.id.tvTime3),
				(TextView) findViewById(R.id.tvTime4),
				(TextView) findViewById(R.id.tvTime5),
				(TextView) findViewById(R.id.tvTime6),
				(TextView) findViewById(R.id.tvTime7),
				(TextView) findViewById(R.id.tvTime8),
				(TextView) findViewById(R.id.tvTime9),
				(TextView) findViewById(R.id.tvTime10), };
		extraRows = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.llLine1),
				(LinearLayout) findViewById(R.id.llLine2),
				(LinearLayout) findViewById(R.id.llLine3),
				(LinearLayout) findViewById(R.id.llLine4),
				(LinearLayout) findViewById(R.id.llLine5),
				(LinearLayout) findViewById(R.id.llLine6),
				(LinearLayout) findViewById(R.id.llLine7),
				(LinearLayout) findViewById(R.id.llLine8),
				(LinearLayout) findViewById(R.id.llLine9),
				(LinearLayout) findViewById(R.id.llLine10), };
		for (int i = 0; i < timeRows.length; i++) {
			timeRows[i].setOnClickListener(this);
			// The row index stored here is how onClick finds which text and which entry of times
			// to edit.
			timeRows[i].setTag(R.id.tag_sn,
					Integer.valueOf(i));
		}
	}

	@Override
	public final void handleEvent(byte eventType, Long count,
			String strValue1, Object[] timesArray) {
		if (eventType == 5) {
			times = (String[]) timesArray;
			timeCount = count.intValue();
			int count1 = times.length;
			for (int i = 0; i < timeRows.length; i++) {
				// Only rows covered by the passed array get new text. Rows beyond it keep their
				// earlier label.
				if (i < count1) {
					timeTexts[i].setText(times[i]);
				}
				// Rows with no separator view are skipped, so their visibility is left unchanged.
				if (extraRows[i] == null) {
					continue;
				}
				if (i < timeCount) {
					timeRows[i].setVisibility(View.VISIBLE);
					extraRows[i].setVisibility(View.VISIBLE);
				} else {
					timeRows[i].setVisibility(View.GONE);
					extraRows[i].setVisibility(View.GONE);
				}
			}

		} else if (eventType == 6) {
			timeCount = count.intValue();
			for (int i = 0; i < timeRows.length; i++) {
				if (extraRows[i] == null) {
					continue;
				}
				if (i < timeCount) {
					timeRows[i].setVisibility(View.VISIBLE);
					extraRows[i].setVisibility(View.VISIBLE);
				} else {
					timeRows[i].setVisibility(View.GONE);
					extraRows[i].setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public final void bindClock(MaClock clock) {

	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean shouldVibrate) {
		// distinct times, sorted
		Set set = new HashSet();
		for (int j = 0; j < timeCount; j++) {
			set.add(times[j]);
		}
		long[] values = new long[set.size()];
		Iterator iter = set.iterator();
		int i = 0;
		while (iter.hasNext()) {
			String str = (String) iter.next();
			values[i] = DateUtil.parseHourMinute(str);
			i++;
		}
		// Sorting is needed because HashSet iteration order is unspecified. For example, 12:00 and
		// 08:00 are stored as 08:00, 12:00.
		Arrays.sort(values);
		// cycleSize counts distinct times, so it can be smaller than timeCount.
		clock.cycleSize = values.length;
		try {
			JSONObject obj = new JSONObject();
			JSONArray array = new JSONArray();
			for (int k = 0; k < values.length; k++) {
				JSONObject cycle = new JSONObject();
				cycle.put("time", values[k]);
				cycle.put("show", DateUtil.formatTimeOffset(values[k]));
				array.put(cycle);
			}
			// The stored form is {"times":[{"time":ms,"show":label},...]}, with ms taken from
			// DateUtil.parseHourMinute.
			obj.put("times", array);
			clock.cycleData = obj.toString();
		} catch (JSONException e) {
			Logger.logException(e);
		}
		// A clock with several times carries no single setting time, so settingTime is zeroed.
		clock.settingTime = 0L;
		return true;
	}

	@Override
	public final void onClick(View view) {
		int index = (Integer) view.getTag(R.id.tag_sn);
		String time = timeTexts[index].getText().toString();
		long timeValue = DateUtil.parseHourMinute(time);
		// The picker starts at the row's current time. It gets a null day argument, which is what
		// TimeClickListener passes when no day offset applies.
		wheelDialog = new TimePickerDialog(getContext(), null, timeValue,
				new MultiTimeWheelListener(this, index));
		wheelDialog.show();
	}
}
