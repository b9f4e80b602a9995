package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.DatePickerView;
import cn.beldavel.ihclock.item.RepeatItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

/**
 * 到时短信
 */
public class SmsTemplate extends ClockTemplate {

	/**
	 * Sets hintRes instead of summaryRes, and sets iconTintRes to the value it already inherits.
	 */
	public SmsTemplate() {
		this.titleRes = 2131100022;
		this.hintRes = 2131100023;
		this.iconRes = 2131427388;
		this.iconSelectedRes = 2131427389;
		this.iconTintRes = 2130837851;
		this.alarmType = 3;
	}

	/**
	 * Starts with a DatePickerView; the rest matches the card templates.
	 */
	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new DatePickerView(context));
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
