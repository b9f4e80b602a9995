/*
 * Sets up a lunar-calendar scheme with the birthday card title, hint and icon tint, and lunar set
 * to true. Its editor list matches LunarTemplate's except that a cycle date picker replaces the
 * holiday view: cycle date, time, date, spacer, bless card editor, spacer, time setting, then
 * phone notify.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.BlessCardEditor;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.CycleDatePicker;
import cn.beldavel.ihclock.item.DateItem;
import cn.beldavel.ihclock.item.PhoneNotifyView;
import cn.beldavel.ihclock.item.TimeItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

/**
 * 阴历节日
 */
public class LunarVoiceTemplate extends ClockTemplate {

	public LunarVoiceTemplate() {
		this.titleRes = R.string.add_clock_name_birthday_card;
		this.hintRes = R.string.add_clock_content_hint_birthday_card;
		this.lunar = true;
		this.iconTintRes = R.drawable.pic_alarm_birthday;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new CycleDatePicker(context));
		items.add(new TimeItem(context));
		items.add(new DateItem(context));
		addSpacer(items, context);
		items.add(new BlessCardEditor(context));
		addSpacer(items, context);
		items.add(new TimeSettingView(context));
		items.add(new PhoneNotifyView(context));
	}
}
