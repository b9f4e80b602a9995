package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimePicker;

import java.util.List;

/**
 * 简单闹钟
 */
public class SimpleTemplate extends ClockTemplate {

	/**
	 * alarmType 1, unlike the other templates here; repeatType keeps the default 4.
	 */
	public SimpleTemplate() {
		this.titleRes = 2131099970;
		this.summaryRes = 2131099971;
		this.iconRes = 2131427356;
		this.iconSelectedRes = 2131427357;
		this.alarmType = 1;
	}

	/**
	 * Shortest list: no dividers and one spacer before the name and tip rows.
	 */
	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new TimePicker(context));
		items.add(new RingtoneItem(context));
		addSpacer(items, context);
		items.add(new ClockNameItem(context));
		items.add(new ClockTipItem(context));
	}
}
