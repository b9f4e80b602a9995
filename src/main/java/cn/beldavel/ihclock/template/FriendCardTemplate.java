/*
 * Sets up the friend card scheme with its own title, summary and icon resources and alarm type 3.
 * It builds the same editor sequence as CardTemplate: month-day picker, time setting, divider,
 * repeat, divider, ringtone, spacer, then name and tip items.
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
 * 好友贺卡
 */
public class FriendCardTemplate extends ClockTemplate {

	public FriendCardTemplate() {
		this.titleRes = R.string.add_clock_name_water;
		this.summaryRes = R.string.add_clock_note_hint_water;
		this.iconRes = R.array.add_clock_name_group_water;
		this.iconSelectedRes = R.array.add_clock_note_group_water;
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
