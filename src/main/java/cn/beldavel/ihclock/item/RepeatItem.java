/*
 * Row for how far ahead a reminder fires. Labels and a parallel array of numeric values come from
 * resources, as a short or full set depending on the reminder kind's category. bindClock finds the
 * index whose value equals clock.leadTime, the two dialog listeners change it, and applyToClock
 * stores that index's value back as leadTime.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.ReminderKind;

/**
 * 提前提醒列表项
 */
public final class RepeatItem extends BaseClockEditor {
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
	public RepeatItem(Context context) {
		super(context);
		defaultType = 4;
		// 布局替换
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clock_item_repeat, this, true);

		// 初始化内容
		textView = (TextView) findViewById(R.id.repeat_text);
	}

	@Override
	public final void bindClock(MaClock clock) {
		ReminderKind kindType = ReminderKind.fromCode(clock.schemeType
				.byteValue());
		// Category 1 (once and daily kinds) selects the short label and value arrays, and the two
		// arrays are read by the same index.
		if (kindType.getCategory() == 1) {
			labels = getContext().getResources().getStringArray(
					R.array.short_repeat_period_array);
			values = getContext().getResources().getStringArray(
					R.array.short_repeat_period_value_array);
		} else {
			labels = getContext().getResources().getStringArray(
					R.array.repeat_period_array);
			values = getContext().getResources().getStringArray(
					R.array.repeat_period_value_array);
		}
		setOnClickListener(new RepeatClickListener(this)); // 显示提前时间选择
		// A missing lead time is set to 0 on the clock before matching.
		if (clock.leadTime == null) {
			clock.leadTime = 0L;
		}
		// If no value matches, selected keeps its previous value, which is 0 on the first bind, so
		// the first label shows.
		for (int i = 0; i < values.length; i++) {
			if (Long.parseLong(values[i]) == clock.leadTime) {
				selected = i;
				break;
			}
		}
		textView.setText(labels[selected]);
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean validate) {
		// The stored value is parsed as a long, so every entry in the value array must be numeric.
		clock.leadTime = Long.parseLong(values[selected]);
		return true;
	}
}
