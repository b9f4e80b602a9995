/*
 * Row for how many times a reminder repeats. The index chosen from repeat_times_array is stored as
 * clock.delayTimes, so index and count are the same number. bindClock reads the count,
 * DelayClickListener and DelayChoiceListener change it, and applyToClock writes it back.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

/**
 * 再次提醒列表项(延迟提醒次数)
 */
public final class DelayItem extends BaseClockEditor {
	TextView textView;
	String[] labels;
	/**
	 * The default of 10 matches the value bindClock fills in when the clock has no count.
	 */
	int selected = 10;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public DelayItem(Context context) {
		super(context);
		defaultType = 4;
		// 布局替换
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clock_item_delay, this, true);
		// 初始化内容
		textView = (TextView) findViewById(R.id.delay_text);
		labels = context.getResources().getStringArray(
				R.array.repeat_times_array);
		setOnClickListener(new DelayClickListener(this)); // 显示重复次数选择
	}

	@Override
	public final void bindClock(MaClock clock) {
		// A missing count is written back to the clock as 10 before it is used as the label index.
		if (clock.delayTimes == null) {
			clock.delayTimes = 10;
		}
		selected = clock.delayTimes;
		textView.setText(labels[selected]);
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean validate) {
		clock.delayTimes = selected;
		return true;
	}
}
