/*
 * Sets up a lunar-calendar holiday scheme: it sets the holiday card title, hint and icon tint and
 * turns lunar on, keeping alarm type 0 and the default summary and icons. Its editors are the
 * holiday view, time and date items, a spacer, the bless card editor, another spacer, then time
 * setting and phone notify views, with no dividers.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.BlessCardEditor;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.DateItem;
import cn.beldavel.ihclock.item.HolidayView;
import cn.beldavel.ihclock.item.PhoneNotifyView;
import cn.beldavel.ihclock.item.TimeItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

/**
 * 阴历节日
 */
public class LunarTemplate extends ClockTemplate {

	public LunarTemplate() {
		this.titleRes = R.string.add_clock_name_holiday_card;
		this.hintRes = R.string.add_clock_content_hint_holiday_card;
		this.lunar = true;
		this.iconTintRes = R.drawable.pic_alarm_holiday;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new HolidayView(context));
		items.add(new TimeItem(context));
		items.add(new DateItem(context));
		addSpacer(items, context);
		items.add(new BlessCardEditor(context));
		addSpacer(items, context);
		items.add(new TimeSettingView(context));
		items.add(new PhoneNotifyView(context));
	}
}
