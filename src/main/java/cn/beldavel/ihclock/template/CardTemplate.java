/*
 * Sets up the card scheme with its own title, summary and icon resources and alarm type 3. Its
 * editors run in display order: month-day picker, time setting, divider, repeat, divider,
 * ringtone, spacer, then name and tip items. The dividers and the spacer are SectionItems added
 * through ClockTemplate helpers.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.MonthDayPicker;
import cn.beldavel.ihclock.item.RepeatItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

/**
 * 贺卡方案
 */
public class CardTemplate extends ClockTemplate {

	public CardTemplate() {
		this.titleRes = R.string.add_clock_name_rent;
		this.summaryRes = R.string.add_clock_note_hint_rent;
		this.iconRes = R.array.add_clock_name_group_rent;
		this.iconSelectedRes = R.array.add_clock_note_group_rent;
		this.alarmType = 3;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new MonthDayPicker(context));
		items.add(new TimeSettingView(context));
		addDivider(items, context);
		items.add(new RepeatItem(context));
		addDivider(items, context);
		items.add(new RingtoneItem(context));
		addSpacer(items, context);
		items.add(new ClockNameItem(context));
		items.add(new ClockTipItem(context));
	}
}
