/*
 * Sets up a basic clock scheme with its own title, summary and icon resources and alarm type 0,
 * and builds its editors in display order: holiday item, multi-time setting, divider, ringtone,
 * spacer, then name and tip items.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.HolidayItem;
import cn.beldavel.ihclock.item.MultiTimeSettingView;
import cn.beldavel.ihclock.item.RingtoneItem;

import java.util.List;

/**
 * 基础闹钟。
 */
public class BasicTemplate extends ClockTemplate {

	public BasicTemplate() {
		this.titleRes = R.string.add_clock_name_teeth;
		this.summaryRes = R.string.add_clock_note_hint_teeth;
		this.iconRes = R.array.add_clock_name_group_teeth;
		this.iconSelectedRes = R.array.add_clock_note_group_teeth;
		this.alarmType = 0;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new HolidayItem(context));
		items.add(new MultiTimeSettingView(context));
		addDivider(items, context);
		items.add(new RingtoneItem(context));
		addSpacer(items, context);
		items.add(new ClockNameItem(context));
		items.add(new ClockTipItem(context));
	}
}
