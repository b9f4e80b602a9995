/*
 * Builds a dialog with hour and minute wheels preset from a time value, plus a weekday wheel when
 * a weekday is given. Each wheel is stored as a tag on the confirm button under its own view id,
 * so the caller's confirm listener reads the choices from the clicked view. The cancel button only
 * dismisses the dialog.
 */
package cn.beldavel.ihclock.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class TimePickerDialog extends Dialog implements View.OnClickListener {

	private WheelView weekWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private Button confirmButton;
	private Button cancelButton;
	private Context context;
	
	/**
	 * @param weekday nullable; without it no week wheel is shown
	 */
	public TimePickerDialog(Context context,Integer weekday,Long time,View.OnClickListener confirmListener) {
		super(context,android.R.style.Theme_Dialog);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A null weekday selects the layout without the week wheel, which leaves weekWheel null
		// for the check below.
		if(weekday!=null){
			setContentView(R.layout.layout_picker_week);
			weekWheel = (WheelView)findViewById(R.id.wvDD);
		}else{
			setContentView(R.layout.layout_picker_no_week);
		}
		hourWheel = (WheelView)findViewById(R.id.wvHH);
		minuteWheel = (WheelView)findViewById(R.id.wvMM);
		confirmButton = (Button)findViewById(R.id.ConfirmButton);
		cancelButton = (Button)findViewById(R.id.CancelButton);
		if(weekWheel!=null){
			String [] weeks = this.context.getResources().getStringArray(R.array.WeekArray);
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(),weeks );
			adapter.a(Typeface.SERIF);
			adapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
			adapter.a();
			weekWheel.a(adapter );
			// The wheel is set to 7 minus the weekday, so weekday 7 selects index 0 and weekday 1
			// selects index 6.
			weekWheel.a(7-weekday.intValue());
			// Without a weekday this tag is never set, so the confirm listener gets null for
			// wvDD.
			confirmButton.setTag(R.id.wvDD, weekWheel);
		}
		NumericWheelAdapter adapter = null;
		// Hours 0 to 23 and minutes 0 to 59 are shown with two digits, so 7 appears as 07.
		adapter = new NumericWheelAdapter(context,0,23 ,"%02d");
		adapter.a(Typeface.SERIF);
		adapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		hourWheel.a(adapter);
		adapter = new NumericWheelAdapter(context,0,59 ,"%02d");
		adapter.a(Typeface.SERIF);
		adapter.a(Integer.valueOf(UiUtil.dpToPx(40.0F)));
		minuteWheel.a(adapter);
		hourWheel.a(true );
		minuteWheel.a(true );
		// milliseconds per day, hour and minute
		Long hourOfDay = time % 86400000L/3600000L;
		// time must not be null, because it is unboxed for the arithmetic.
		Long minuteOfHour = time%3600000L/60000L;
		// For a time of 45,000,000 ms, the hour is 45,000,000 / 3,600,000 = 12 and the minute is
		// 1,800,000 / 60,000 = 30.
		hourWheel.a(hourOfDay.intValue());
		minuteWheel.a(minuteOfHour.intValue());
		confirmButton.setTag(R.id.wvHH, hourWheel);
		confirmButton.setTag(R.id.wvMM, minuteWheel);
		confirmButton.setOnClickListener(confirmListener);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Confirm clicks go to the caller's listener, so only the cancel button is handled here.
		if(v==cancelButton){
			TimePickerDialog.this.dismiss();
		}
	}
}
