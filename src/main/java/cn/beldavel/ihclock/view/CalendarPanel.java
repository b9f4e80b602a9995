/*
 * Inflates a layout of five text fields into this panel and fills them with today's date, the
 * weekday, a second date string, and the weather and temperature range from the application's
 * stored location. refresh runs once from the constructor and has to be called again for the
 * fields to change. Each call reads the clock and the location afresh.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarPanel extends RelativeLayout {
	private TextView dateView;
	private TextView weekdayView;
	private TextView lunarDateView;
	private TextView weatherView;
	private TextView temperatureView;

	public CalendarPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_calendar_panel, this, true);

		lunarDateView = (TextView) this.findViewById(R.id.textview_lunardate);
		dateView = (TextView) this.findViewById(R.id.textview_date);
		weatherView = (TextView) this.findViewById(R.id.textview_weather);
		weekdayView = (TextView) this.findViewById(R.id.textview_day);
		temperatureView = (TextView) this.findViewById(R.id.textview_temperature);

		refresh();
	}

	public final void refresh() {
		Calendar calendar = Calendar.getInstance();
		// The pattern gives a zero-padded month and day joined by a hyphen, e.g. 03-07.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
		dateView.setText(dateFormat.format(calendar.getTime()));

		// Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so each value picks its
		// matching weekday string.
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		if (day == 1) {
			weekdayView.setText(R.string.common_sunday);
		} else if (day == 2) {
			weekdayView.setText(R.string.common_monday);
		} else if (day == 3) {
			weekdayView.setText(R.string.common_tuesday);
		} else if (day == 4) {
			weekdayView.setText(R.string.common_wednesday);
		} else if (day == 5) {
			weekdayView.setText(R.string.common_thursday);
		} else if (day == 6) {
			weekdayView.setText(R.string.common_friday);
		} else if (day == 7) {
			weekdayView.setText(R.string.common_saturday);
		}

		lunarDateView.setText(DateUtil.formatDate("MM-dd", calendar.getTime()));

		QnLocation location = IHClockApplication.instance2.getLocation();

		// The location may be missing or only partly filled, so each field falls back to "--" on
		// its own.
		if (location != null && location.weather != null && !location.weather.equals("")) {
			weatherView.setText(location.weather);
		} else {
			weatherView.setText("--");
		}

		// Both bounds must be present. With temp 3 and temp2 12 the text reads 3℃/12℃, and if
		// either is missing the whole field shows "--".
		if (location != null && location.temp != null && location.temp2 != null) {
			temperatureView.setText(location.temp + "℃/" + location.temp2 + "℃");
		} else {
			temperatureView.setText("--");
		}
	}
}
