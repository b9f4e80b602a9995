/*
 * Shows a calendar panel together with a grid of icons for the reminder kinds in themeIconIds, and
 * the back button closes the screen. onCreate finds the views, hides the spare title-bar button
 * and arms lockInitOnShow. Each onResume moves the scroll layout to screen 1 and calls
 * calendarPanel.refresh(). Only the first onResume after creation builds the ClockTypeAdapter and
 * sets it on the grid.
 */
package cn.beldavel.ihclock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.ClockTypeAdapter;
import cn.beldavel.ihclock.view.CalendarPanel;
import cn.beldavel.ihclock.view.ScrollLayout;

/**
 * Activity类:更多的Activity.
 */
public class ClockMoreActivity extends IHClockActivity implements View.OnClickListener {
	private Handler handler;
	private CalendarPanel calendarPanel;
	private ScrollLayout scrollLayout;
	private TextView titleText, weekText, lunarText, yearText, monthText, dateText;// 主题、星期信息和农历、日期、年月日
	private GridView gridView;
	private ImageView prevImage, nextImage, cardImage;
	private Button closeButton, hiddenButton;

	private ClockTypeAdapter iconAdapter;
	/**
	 * Set true at the end of onCreate and cleared in onResume once the adapter is in place, so the
	 * icon grid is built once per activity instance rather than on every resume.
	 */
	private boolean lockInitOnShow = false;// 首次显示时才加载主题信息
	// The reminder kinds ClockTypeAdapter and ClockTypeClickListener know, in their order.
	public static final int[] themeIconIds = { R.id.add_clock_normal,
			R.id.add_clock_get_up,
			R.id.add_clock_sleep,
			R.id.add_clock_once,
			R.id.add_clock_daily,
			R.id.add_clock_countdown,
			R.id.add_clock_anniversary,
			R.id.add_meet_lover,
			R.id.add_clock_birthday,
			R.id.add_clock_electricity,
			R.id.add_clock_gas,
			R.id.add_clock_water,
			R.id.add_clock_anniv,
			R.id.add_meet_meeting,
			R.id.add_clock_credit_card,
			R.id.add_clock_rent,
			R.id.add_clock_drink,
			R.id.add_clock_pill,
			R.id.add_clock_relax,
			R.id.add_clock_teeth,
			R.id.add_clock_milk,
			R.id.add_clock_eyes
	};

	@Override
	public void onClick(View view) {
		// Only closeButton is registered with this listener, so every other view is ignored here.
		if (view == closeButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_calendar_theme);
		handler = new Handler();
		calendarPanel = (CalendarPanel) findViewById(R.id.calendarPanel);
		gridView = (GridView) findViewById(R.id.themeGridView);
		scrollLayout = (ScrollLayout) findViewById(R.id.main_scrollLayout);
		prevImage = (ImageView) findViewById(R.id.l0prevImage);
		nextImage = (ImageView) findViewById(R.id.l0nextImage);
		cardImage = (ImageView) findViewById(R.id.l0cardImage);
		titleText = (TextView) findViewById(R.id.l0titleText);
		weekText = (TextView) findViewById(R.id.l0weekText);
		lunarText = (TextView) findViewById(R.id.l0lunarText);
		yearText = (TextView) findViewById(R.id.l0yearText);
		monthText = (TextView) findViewById(R.id.l0monthText);
		dateText = (TextView) findViewById(R.id.l0dateText);
		closeButton = (Button) findViewById(R.id.backButton);
		hiddenButton = (Button) findViewById(R.id.hiddenButton);
		hiddenButton.setVisibility(View.GONE);
		// 监听器
		closeButton.setOnClickListener(this);
		lockInitOnShow = true;// 下次显示时加载主题信息
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so returning to this screen always lands on
		// screen index 1 with the calendar panel refreshed.
		scrollLayout.setToScreen(1);
		calendarPanel.refresh();
		// 完整地加载主题信息
		if (lockInitOnShow) {
			// The adapter is handed the shared static themeIconIds array, so the grid's item order
			// is that array's order.
			iconAdapter = new ClockTypeAdapter(themeIconIds, this);
			gridView.setAdapter(iconAdapter);
			iconAdapter.notifyDataSetChanged();
			lockInitOnShow = false;
		}
	}
}
