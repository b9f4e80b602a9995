package cn.beldavel.ihclock.template;

import android.content.Context;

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

	/**
	 * alarmType is 3 like the card and SMS templates, with its own icon tint.
	 */
	public VoiceTemplate() {
		this.titleRes = 2131099965;
		this.summaryRes = 2131099966;
		this.iconRes = 2131427352;
		this.iconSelectedRes = 2131427353;
		this.alarmType = 3;
		this.iconTintRes = 2130837850;
	}

	/**
	 * CycleDatePicker leads, and the repeat and ringtone groups follow, split by dividers.
	 */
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
