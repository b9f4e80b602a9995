/*
 * Sets up an anniversary scheme with alarm type 3; it sets hintRes rather than summaryRes, so the
 * default summary stays. Its editors follow the card layout but open with a date picker view: date
 * picker, time setting, divider, repeat, divider, ringtone, spacer, name and tip. The icon tint it
 * sets is the same as the ClockTemplate default.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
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

	public SmsTemplate() {
		this.titleRes = R.string.add_clock_name_anniv;
		this.hintRes = R.string.add_clock_content_hint_anniv;
		this.iconRes = R.array.add_clock_name_group_anniv;
		this.iconSelectedRes = R.array.add_clock_note_group_anniv;
		this.iconTintRes = R.drawable.pic_alarm_clock;
		this.alarmType = 3;
	}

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
