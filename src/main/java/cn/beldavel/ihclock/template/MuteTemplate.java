/*
 * Sets up a muted holiday SMS scheme with the holiday SMS title and hint, the holiday icon tint
 * and mute set to true. Its editors are the holiday view, bless word row and SMS recipient row, a
 * spacer, then time setting and phone notify views.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.BlessWordRow;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.HolidayView;
import cn.beldavel.ihclock.item.PhoneNotifyView;
import cn.beldavel.ihclock.item.SmsRecipientRow;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

/**
 * 静音节日
 */
public class MuteTemplate extends ClockTemplate {

	public MuteTemplate() {
		this.titleRes = R.string.add_clock_name_holiday_sms;
		this.hintRes = R.string.add_clock_content_hint_holiday_sms;
		this.mute = true;
		this.iconTintRes = R.drawable.pic_alarm_holiday;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new HolidayView(context));
		items.add(new BlessWordRow(context));
		items.add(new SmsRecipientRow(context));
		addSpacer(items, context);
		items.add(new TimeSettingView(context));
		items.add(new PhoneNotifyView(context));
	}
}
