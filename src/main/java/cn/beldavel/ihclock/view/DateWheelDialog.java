/*
 * Dialog with year, month and day wheels for picking a date from 70 years back up to the current
 * year. Year is the year wheel index plus the current year minus 70, the month index is Calendar's
 * zero-based month, and the day index is the day minus one. Any wheel change goes through
 * DayUpdateListener to updateDayWheel, which rebuilds the day wheel when the month length changes.
 * Confirm passes the wheels to the caller's listener through tags; cancel only dismisses.
 */
package cn.beldavel.ihclock.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.Calendar;
import java.util.Date;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class DateWheelDialog extends Dialog implements View.OnClickListener {

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Button confirmButton;
	private Button cancelButton;
	private Context context;

	/**
	 * Number of days the day wheel currently holds; 0 makes the first updateDayWheel call build
	 * the day adapter.
	 */
	private int dayCount = 0;

	public DateWheelDialog(Context context, View.OnClickListener confirmListener, Date birthday) {
		super(context);
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_wheel_dialog_layout);

		yearWheel = (WheelView) findViewById(R.id.wvYY);
		monthWheel = (WheelView) findViewById(R.id.wvMM);
		dayWheel = (WheelView) findViewById(R.id.wvDD);
		confirmButton = (Button) findViewById(R.id.date_wheel_dialog_confirm_button);
		cancelButton = (Button) findViewById(R.id.date_wheel_dialog_cancel_button);

		DayUpdateListener dayUpdateListener = new DayUpdateListener(this);

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Example: in 2024 the wheel spans 1954 to 2024, which is 71 items, with index 70 the
		// current year.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, year - 70, year, "%04d");
		yearAdapter.a(Typeface.SERIF);
		yearAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		yearWheel.a(yearAdapter);

		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
		monthAdapter.a(Typeface.SERIF);
		monthAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		monthWheel.a(monthAdapter);

		updateDayWheel();

		yearWheel.a(true);
		dayWheel.a(true);
		monthWheel.a(true);

		yearWheel.a(dayUpdateListener);
		monthWheel.a(dayUpdateListener);
		dayWheel.a(dayUpdateListener);

		// The caller's confirm listener reads the three wheels back through these tags, keyed by
		// the wheel ids, to get the picked date.
		confirmButton.setTag(R.id.wvYY, yearWheel);
		confirmButton.setTag(R.id.wvMM, monthWheel);
		confirmButton.setTag(R.id.wvDD, dayWheel);

		confirmButton.setOnClickListener(confirmListener);
		cancelButton.setOnClickListener(this);

		// With no birthday, the wheels start at today's date.
		if(birthday == null) {
			birthday = new Date();
		}

		Date now = new Date();

		// Date.getYear counts from 1900 on both sides, so the difference is a year gap. Example: a
		// 1990 birthday in 2024 gives 34, so the index is 36, and 1954 + 36 = 1990.
		yearWheel.a(70 - (now.getYear() - birthday.getYear()));
		// Date.getMonth is zero-based like the month wheel, so it maps straight onto the index.
		monthWheel.a(birthday.getMonth());
		dayWheel.a(birthday.getDate() - 1);// 存入的按普通日期存，所以这里要-1
	}

	/**
	 * Package-private so that DayUpdateListener can call it on every wheel change.
	 */
	final void updateDayWheel() {
		Calendar calendar = Calendar.getInstance();
		// The picked year decides whether February gets 28 or 29 days.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 70 + yearWheel.getCurrentItem());
		// 先设为1日，避免当前日期超出所选月份天数时月份进位
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The month index 0 to 11 matches Calendar.MONTH directly.
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		final int newDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// If the month length is unchanged, the day adapter and the selection stay as they are.
		if(newDayCount != dayCount) {
			dayCount = newDayCount;
			// Keeps the chosen day inside the new month. Example: day 31 selected, then switching
			// to February 2023 gives 28.
			int currentDay = Math.min(newDayCount, dayWheel.getCurrentItem() + 1);

			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(
					context, 1, newDayCount, "%02d");
			dayAdapter.a(Typeface.SERIF);
			dayAdapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
			dayWheel.a(dayAdapter);
			dayWheel.a(currentDay - 1, true);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == cancelButton) {
			dismiss();
		}
	}
}
