package cn.beldavel.ihclock.template;

import android.content.Context;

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

	/**
	 * Unset fields such as hintRes and repeatType keep the ClockTemplate defaults.
	 */
	public CardTemplate() {
		this.titleRes = 2131099986;
		this.summaryRes = 2131099987;
		this.iconRes = 2131427358;
		this.iconSelectedRes = 2131427359;
		this.alarmType = 3;
	}

	/**
	 * List order is display order. Dividers separate the groups, and a spacer precedes the name
	 * and tip rows.
	 */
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
