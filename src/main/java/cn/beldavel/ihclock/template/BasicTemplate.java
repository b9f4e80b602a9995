package cn.beldavel.ihclock.template;

import android.content.Context;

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

	/**
	 * alarmType 0 matches the inherited default and is set explicitly here.
	 */
	public BasicTemplate() {
		this.titleRes = 2131100006;
		this.summaryRes = 2131100007;
		this.iconRes = 2131427376;
		this.iconSelectedRes = 2131427377;
		this.alarmType = 0;
	}

	/**
	 * HolidayItem and MultiTimeSettingView stand in place of the single date and time pickers.
	 */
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
