/*
 * Row with a number wheel that sets how many of a scheme's preset times are used. bindClock picks
 * a default count and time list by scheme type and overwrites the times with any "show" strings
 * stored in cycleData. It sizes the wheel from 1 to the number of times, sets it to the clock's
 * own cycleSize when that is nonzero, and reports the count and times to the parent callback.
 * HolidayWheelChangedListener reports later wheel changes, and applyToClock writes nothing.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节假日列表项
 */
public final class HolidayItem extends BaseClockEditor {
	private WheelView wheel;
	private byte schemeType;
	int cycleSize = 3;
	/**
	 * These defaults stay in use for any scheme type that bindClock does not list.
	 */
	String[] times = { "08:00", "12:00", "21:00" };

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public HolidayItem(Context context) {
		super(context);
		defaultType = 1;
		// 布局替换
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clock_item_holiday, this, true);
		wheel = (WheelView) findViewById(R.id.time_wheel);
		setType(Byte.valueOf((byte) 1));
	}

	@Override
	public final void bindClock(MaClock clock) {
		super.bindClock(clock);
		schemeType = clock.schemeType;
		// 主要根据方案类型来指定数据
		if (schemeType == 20) {
			cycleSize = 8;
			times = new String[] { "08:00", "09:30", "11:00", "12:30", "14:00",
					"15:30", "17:00", "19:30", "21:00", "22:30" };
		} else if (schemeType == 21) {
			cycleSize = 3;
			times = new String[] { "10:00", "15:00", "20:00", "22:00" };
		} else if (schemeType == 24) {
			cycleSize = 3;
			times = new String[] { "10:00", "15:00", "20:00", "22:00" };
		} else if (schemeType == 23) {
			cycleSize = 4;
			times = new String[] { "08:00", "12:30", "19:00", "21:30", "23:30" };
		} else if (schemeType == 25) {
			cycleSize = 5;
			times = new String[] { "03:00", "06:00", "09:00", "14:00", "17:30",
					"22:00" };
		} else if (schemeType == 22) {
			cycleSize = 3;
			times = new String[] { "09:00", "13:00", "19:00", "23:00" };
		}
		// 如果存在模板数据取之
		if (clock.cycleData != null && !clock.cycleData.equals("")) {
			JSONObject json;
			try {
				json = new JSONObject(clock.cycleData);
				JSONArray ts = json.getJSONArray("times");
				for (int i = 0, len = ts.length(); i < len; i++) {
					// Stored entries beyond the preset list are ignored. If fewer are stored, the
					// remaining slots keep their defaults.
					if (times.length > i) {
						times[i] = ts.getJSONObject(i).getString("show");
					}
				}
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		// The wheel shows the numbers 1 to times.length as two digits.
		NumericWheelAdapter adapter = new NumericWheelAdapter(
				getContext(), 1, times.length, "%02d");
		adapter.a(Typeface.SERIF);
		adapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		wheel.a(adapter);
		wheel.a(false);
		if (clock.cycleSize != null && clock.cycleSize != 0) {
			cycleSize = clock.cycleSize;
		}
		// Wheel positions start at zero, so a count of 3 selects position 2, shown as "03".
		wheel.a(cycleSize - 1);
		if (callback != null) {
			// The first event passes the count and the full times array. The second passes the
			// wheel's current position plus one.
			callback.onParentEvent(null, (byte) 5, cycleSize, "", times);
			callback.onParentEvent((byte) 9, (byte) 6, wheel.getCurrentItem() + 1, "",
					null);
		}
		wheel.a(new HolidayWheelChangedListener(this));
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean validate) {
		// Returns true without touching the clock, because the count only leaves through the
		// callback events.
		return true;
	}
}
