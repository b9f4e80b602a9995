/*
 * Row for the interval between repeated alerts, chosen from delay_period labels with a parallel
 * value array. It hides while the repeat count is zero, checked at bind time from clock.delayTimes
 * and later by handleEvent on event 1. bindClock maps clock.delayPeriod to an index, defaulting to
 * the first entry, and applyToClock writes that entry's value back.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

/**
 * 再次提醒间隔列表项
 */
public final class SoundPickItem extends BaseClockEditor {
	TextView textView;
	String[] labels;
	private String[] values;
	int selected = 0;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SoundPickItem(Context context) {
		super(context);
		defaultType = 5;
		// 布局替换
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clock_item_soundpick, this, true);
		// 初始化内容
		textView = (TextView) findViewById(R.id.sound_pick_text);
		labels = context.getResources().getStringArray(
				R.array.delay_period_array);
		values = context.getResources().getStringArray(
				R.array.delay_period_value_array);
		setOnClickListener(new SoundPickClickListener(this)); // 显示间隔选择
	}

	@Override
	public final void handleEvent(byte e, Long val, String str, Object[] tag) {
		switch (e) {
		case 1:
			// Event 1 carries the repeat count. A null or zero count hides the row, and any other
			// count shows it.
			if (val == null || val == 0L) {
				this.hide();
			} else {
				this.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void bindClock(MaClock clock) {
		// A missing or zero period is replaced by the first value and written to the clock.
		if (clock.delayPeriod == null || clock.delayPeriod == 0L) {
			clock.delayPeriod = Long.parseLong(values[0]);
			textView.setText(labels[0]);
			selected = 0;
		} else {
			// A period that matches no value keeps the previous index and text.
			for (int i = 0; i < values.length; i++) {
				long mins = Long.parseLong(values[i]);
				if (clock.delayPeriod == mins) {
					textView.setText(labels[i]);
					selected = i;
					break;
				}
			}
		}
		if (clock.delayTimes == 0) {
			this.hide();
		} else {
			this.show();
		}
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean validate) {
		clock.delayPeriod = Long.parseLong(values[selected]);
		return true;
	}
}
