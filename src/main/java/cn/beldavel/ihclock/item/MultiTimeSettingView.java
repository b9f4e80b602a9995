package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.view.TimePickerDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits up to 10 daily times. Only the first timeCount rows are shown and saved.
 */
public final class MultiTimeSettingView extends BaseClockEditor implements
		View.OnClickListener {

	private LinearLayout timeRows[];
	private LinearLayout extraRows[];

	/**
	 * times must hold at least timeCount entries, since applyToClock reads indices 0 to
	 * timeCount-1.
	 */
	String times[] = { "08:00", "12:00", "21:00" };

	TextView[] timeTexts;

	TimePickerDialog wheelDialog;

	private int timeCount = 1;

	public MultiTimeSettingView(Context context) {
		super(context);
		defaultType = 1;
		((LayoutInflater) getContext().getSystemService(
				"layout_inflater")).inflate(
				2130903144, this, true);
		timeRows = new LinearLayout[] {
				(LinearLayout) findViewById(2131362355),
				(LinearLayout) findViewById(2131362357),
				(LinearLayout) findViewById(2131362359),
				(LinearLayout) findViewById(2131362362),
				(LinearLayout) findViewById(2131362365),
				(LinearLayout) findViewById(2131362368),
				(LinearLayout) findViewById(2131362371),
				(LinearLayout) findViewById(2131362374),
				(LinearLayout) findViewById(2131362377),
				(LinearLayout) findViewById(2131362380), };
		timeTexts = new TextView[] { (TextView) findViewById(2131362356),
				(TextView) findViewById(2131362358),
				(TextView) findViewById(2131362360),
				(TextView) findViewById(2131362363),
				(TextView) findViewById(2131362366),
				(TextView) findViewById(2131362369),
				(TextView) findViewById(2131362372),
				(TextView) findViewById(2131362375),
				(TextView) findViewById(2131362378),
				(TextView) findViewById(2131362381), };
		extraRows = new LinearLayout[] {
				(LinearLayout) findViewById(2131362309),
				(LinearLayout) findViewById(2131362310),
				(LinearLayout) findViewById(2131362311),
				(LinearLayout) findViewById(2131362361),
				(LinearLayout) findViewById(2131362364),
				(LinearLayout) findViewById(2131362367),
				(LinearLayout) findViewById(2131362370),
				(LinearLayout) findViewById(2131362373),
				(LinearLayout) findViewById(2131362376),
				(LinearLayout) findViewById(2131362379), };
		for (int i = 0; i < timeRows.length; i++) {
			timeRows[i].setOnClickListener(this);
			// The row index maps a click back to timeTexts and times.
			timeRows[i].setTag(2131361859,
					Integer.valueOf(i));
		}
	}

	@Override
	public final void handleEvent(byte eventType, Long count,
			String strValue1, Object[] timesArray) {
		if (eventType == 5) {
			// Replaces times outright. Texts change only for indices this array covers.
			times = (String[]) timesArray;
			timeCount = count.intValue();
			int count1 = times.length;
			for (int i = 0; i < timeRows.length; i++) {
				if (i < count1) {
					timeTexts[i].setText(times[i]);
				}
				// Rows with no matching extra row keep their current visibility.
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
		Arrays.sort(values);
		// Counts distinct times, which can be fewer than timeCount.
		clock.cycleSize = values.length;
		try {
			JSONObject obj = new JSONObject();
			JSONArray array = new JSONArray();
			for (int k = 0; k < values.length; k++) {
				JSONObject cycle = new JSONObject();
				// Each entry holds the millisecond value and its display text.
				cycle.put("time", values[k]);
				cycle.put("show", DateUtil.formatTimeOffset(values[k]));
				array.put(cycle);
			}
			obj.put("times", array);
			clock.cycleData = obj.toString();
		} catch (JSONException e) {
			Logger.logException(e);
		}
		// The times live in cycleData, so settingTime is zeroed.
		clock.settingTime = 0L;
		return true;
	}

	@Override
	public final void onClick(View view) {
		// The dialog opens on the text shown in the row.
		int index = (Integer) view.getTag(2131361859);
		String time = timeTexts[index].getText().toString();
		long timeValue = DateUtil.parseHourMinute(time);
		wheelDialog = new TimePickerDialog(getContext(), null, timeValue,
				new MultiTimeWheelListener(this, index));
		wheelDialog.show();
	}
}
