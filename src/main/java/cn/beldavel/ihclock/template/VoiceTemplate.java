/*
 * Sets up a birthday scheme with alarm type 3, the birthday icon tint and its own title, summary
 * and icons. Its editors follow the card layout but open with a cycle date picker: cycle date,
 * time setting, divider, repeat, divider, ringtone, spacer, then name and tip. The dividers and
 * the spacer come from ClockTemplate helpers.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.CycleDatePicker;
import cn.beldavel.ihclock.item.RepeatItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

/**
 * 语音闹钟
 */
public class VoiceTemplate extends ClockTemplate {

	public VoiceTemplate() {
		this.titleRes = R.string.add_clock_name_birthday;
		this.summaryRes = R.string.add_clock_note_hint_birthday;
		this.iconRes = R.array.add_clock_name_group_birthday;
		this.iconSelectedRes = R.array.add_clock_note_group_birthday;
		this.alarmType = 3;
		this.iconTintRes = R.drawable.pic_alarm_birthday;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new CycleDatePicker(context));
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
