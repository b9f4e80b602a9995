package cn.beldavel.ihclock.template;

import android.content.Context;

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

	/**
	 * mute is the only behaviour flag changed, and alarmType stays 0.
	 */
	public MuteTemplate() {
		this.titleRes = 2131099980;
		this.hintRes = 2131099981;
		this.mute = true;
		this.iconTintRes = 2130837855;
	}

	/**
	 * No dividers here; one spacer separates the message rows from the notify rows.
	 */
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
