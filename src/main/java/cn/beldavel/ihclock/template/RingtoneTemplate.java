package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.FadeItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimePicker;

import java.util.List;

/**
 * 预设铃声的闹钟
 */
public class RingtoneTemplate extends ClockTemplate {

	/**
	 * Nonzero ringtone resources make createClock fill ringtoneName and ringtonePath from them.
	 */
	public RingtoneTemplate() {
		this.titleRes = 2131099962;
		this.summaryRes = 2131099963;
		this.iconRes = 2131427350;
		this.iconSelectedRes = 2131427351;
		this.iconTintRes = 2130837856;
		this.ringtoneNameRes = 2131099894;
		this.ringtonePathRes = 2131099895;
	}

	/**
	 * A divider separates the time and fade rows from the ringtone row.
	 */
	@Override
	protected final void addItems(List<ClockEditor> items, Context context) {
		items.add(new TimePicker(context));
		items.add(new FadeItem(context));
		addDivider(items, context);
		items.add(new RingtoneItem(context));
		addSpacer(items, context);
		items.add(new ClockNameItem(context));
		items.add(new ClockTipItem(context));
	}
}
