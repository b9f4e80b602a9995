/*
 * Sets up a sleep scheme whose clocks come with a preset ringtone: its ringtone name and path
 * resource ids are non-zero, so createClock fills ringtoneName and ringtonePath from them. Its
 * editors are a time picker, a fade item, a divider, the ringtone item, a spacer, then name and
 * tip items.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.FadeItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimePicker;

import java.util.List;

/**
 * 预设铃声的闹钟
 */
public class RingtoneTemplate extends ClockTemplate {

	public RingtoneTemplate() {
		this.titleRes = R.string.add_clock_name_sleep;
		this.summaryRes = R.string.add_clock_note_hint_sleep;
		this.iconRes = R.array.add_clock_name_group_sleep;
		this.iconSelectedRes = R.array.add_clock_note_group_sleep;
		this.iconTintRes = R.drawable.pic_alarm_sleep;
		this.ringtoneNameRes = R.string.ringtone_sleep_name;
		this.ringtonePathRes = R.string.ringtone_sleep_path;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new TimePicker(context));
		items.add(new FadeItem(context));
		addDivider(items, context);
		items.add(new RingtoneItem(context));
		addSpacer(items, context);
		items.add(new ClockNameItem(context));
		items.add(new ClockTipItem(context));
	}
}
