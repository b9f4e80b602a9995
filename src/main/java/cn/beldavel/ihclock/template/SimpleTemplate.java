/*
 * Sets up a simple scheme with the count-down title, its own summary and icons, and alarm type 1.
 * Its editors are a time picker followed directly by the ringtone item with no divider, then a
 * spacer, name and tip items.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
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

	public SimpleTemplate() {
		this.titleRes = R.string.add_clock_name_count_down;
		this.summaryRes = R.string.add_clock_note_hint_count_down;
		this.iconRes = R.array.add_clock_name_group_count_down;
		this.iconSelectedRes = R.array.add_clock_note_group_count_down;
		this.alarmType = 1;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new TimePicker(context));
		items.add(new RingtoneItem(context));
		addSpacer(items, context);
		items.add(new ClockNameItem(context));
		items.add(new ClockTipItem(context));
	}
}
