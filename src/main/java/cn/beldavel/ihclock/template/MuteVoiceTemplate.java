package cn.beldavel.ihclock.template;

import android.content.Context;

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

	/**
	 * Mute like MuteTemplate, with its own title, hint and icon tint.
	 */
	public MuteVoiceTemplate() {
		this.titleRes = 2131099972;
		this.hintRes = 2131099973;
		this.mute = true;
		this.iconTintRes = 2130837850;
	}

	/**
	 * Same rows as MuteTemplate, except that CycleDatePicker replaces HolidayView.
	 */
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
