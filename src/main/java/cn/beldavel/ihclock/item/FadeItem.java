/*
 * Row that picks which weekdays a reminder runs on from four presets. bindClock chooses the labels
 * and seven-character day patterns by scheme type, forces the clock onto cycle type 3, and maps
 * the clock's parsed pattern to a preset index. applyToClock turns the chosen pattern back into
 * cycleData through the week handler. labels and selected are package-visible for the two dialog
 * listeners.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihclock.schedule.ClockScheme;

/**
 * 逐步提醒列表项
 */
public final class FadeItem extends BaseClockEditor {
	TextView textView;
	String[] labels;
	private String[] values;
	int selected = -1;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public FadeItem(Context context) {
		super(context);
		defaultType = 2;
		// 布局替换
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clock_item_fade, this, true);
		// 初始化内容
		textView = (TextView) findViewById(R.id.fade_text);
	}

	@Override
	public final void bindClock(MaClock clock) {
		ClockScheme handle = RepeatType.WEEK.createHandler();
		if (clock.schemeType.byteValue() == 19) {
			labels = getContext().getResources().getStringArray(
					R.array.repeat_fade_type_array); // 自动提醒方式选项
			values = new String[] { "1111100", "0000011", "1111111", "0000000" };
		} else {
			labels = getContext().getResources().getStringArray(
					R.array.fade_type_array); // 自动提醒方式选项
			values = new String[] { "0111110", "1000001", "1111111", "0000000" };
		}
		// The listener is attached here rather than in the constructor because labels only exist
		// once bindClock has filled them.
		setOnClickListener(new FadeClickListener(this)); // 显示逐步提醒方式选择
		// Any cycle type other than 3 is replaced, and the cycle is cleared before the current
		// pattern is parsed.
		if (clock == null || clock.cycleType == null
				|| clock.cycleType.byteValue() != 3) {
			clock.cycleType = (byte) 3;
			handle.clearCycle(clock);
		}
		String cyc = handle.parseCycle(clock.cycleData);
		// Example: "1111111" selects 2 and "0000000" selects 3. Either "1000001" or "0000011"
		// selects 1, which covers both preset sets, and any other pattern falls back to 0.
		if (cyc.equals("1111111")) {
			selected = 2;
		} else if (cyc.equals("0000000")) {
			selected = 3;
		} else if (cyc.equals("1000001") || cyc.equals("0000011")) {
			selected = 1;
		} else {
			selected = 0;
		}
		textView.setText(labels[selected]);
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean validate) {
		// selected is -1 only before bindClock. In that case cycleData is left as it is.
		if (selected != -1) {
			String cycleData = values[selected];
			clock.cycleData = RepeatType.WEEK.createHandler().buildCycle(
					cycleData);
		}
		return true;
	}
}
