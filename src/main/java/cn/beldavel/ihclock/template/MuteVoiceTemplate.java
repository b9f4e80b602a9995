/*
 * Sets up a muted birthday SMS scheme with the birthday SMS title and hint, the birthday icon tint
 * and mute set to true. Its editors match MuteTemplate's except that a cycle date picker replaces
 * the holiday view.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.BlessWordRow;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.CycleDatePicker;
import cn.beldavel.ihclock.item.PhoneNotifyView;
import cn.beldavel.ihclock.item.SmsRecipientRow;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

/**
 * 静音节日
 */
public class MuteVoiceTemplate extends ClockTemplate {

	public MuteVoiceTemplate() {
		this.titleRes = R.string.add_clock_name_birthday_sms;
		this.hintRes = R.string.add_clock_content_hint_birthday_sms;
		this.mute = true;
		this.iconTintRes = R.drawable.pic_alarm_birthday;
	}

	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new CycleDatePicker(context));
		items.add(new BlessWordRow(context));
		items.add(new SmsRecipientRow(context));
		addSpacer(items, context);
		items.add(new TimeSettingView(context));
		items.add(new PhoneNotifyView(context));
	}
}
