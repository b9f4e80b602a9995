/*
 * Base for clock schemes: subclasses set resource ids and flags in their constructors and override
 * addItems to choose their editor items. loadItems clears the shared items list and refills it
 * through addItems, so getItems stays empty until loadItems has run. onActivityResult forwards
 * results to each loaded editor. createClock builds a new MaClock with creation time, vibration
 * and mute defaults, plus the template's preset ringtone if it has one.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;
import android.content.Intent;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.SectionItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 闹钟模板。
 */
public abstract class ClockTemplate implements ClockScheme {

	/**
	 * 编辑项目列表。
	 */
	protected List<ClockEditor> items = new LinkedList<>();
	/**
	 * 标题资源ID。
	 */
	protected int titleRes = R.string.add_clock_name_default;
	/**
	 * 描述文本资源ID。
	 */
	protected int summaryRes = R.string.add_clock_note_hint_default;
	/**
	 * 提示文本资源ID。
	 */
	protected int hintRes = R.string.add_clock_content_hint_default;
	/**
	 * 图标资源ID。
	 */
	protected int iconRes = R.array.add_clock_name_group_default;
	/**
	 * 选中图标资源ID。
	 */
	protected int iconSelectedRes = R.array.add_clock_note_group_default;
	/**
	 * 图标修饰资源ID。
	 */
	protected int iconTintRes = R.drawable.pic_alarm_clock;
	/**
	 * 文字颜色资源ID。
	 */
	protected int colorRes = R.string.add_clock_share_default;
	/**
	 * 背景资源ID。
	 */
	protected int backgroundRes = R.drawable.pic_share_default;
	/**
	 * 铃声名称资源ID。
	 */
	protected int ringtoneNameRes = 0;
	/**
	 * 铃声路径资源ID。
	 */
	protected int ringtonePathRes = 0;
	/**
	 * 是否阴历。
	 */
	protected boolean lunar = false;
	/**
	 * 是否为静音闹钟。
	 */
	protected boolean mute = false;
	/**
	 * 闹钟类型。
	 */
	protected byte alarmType = 0;
	/**
	 * 重复方式。
	 */
	protected byte repeatType = 4;

	/**
	 * 添加分隔条。
	 */
	protected static SectionItem addDivider(List<ClockEditor> items, Context context) {
		// SectionItem type 1 is used for dividers and type 2 for spacers in addSpacer.
		SectionItem divider = new SectionItem(context, (byte) 1);
		items.add(divider);
		return divider;
	}

	/**
	 * 添加垫底。
	 */
	protected static SectionItem addSpacer(List<ClockEditor> items, Context context) {
		SectionItem spacer = new SectionItem(context, (byte) 2);
		items.add(spacer);
		return spacer;
	}

	/**
	 * 添加编辑项目。
	 */
	protected static void addItem(List<ClockEditor> items, Context context, ClockEditor item) {
		// The divider is added first and made the item's parent editor, so it always sits directly
		// before the item.
		item.setParentEditor(addDivider(items, context));
		items.add(item);
	}

	/**
	 * 获取编辑项目列表。
	 */
	@Override
	public final List<ClockEditor> getItems() {
		// Returns the live list rather than a copy, so editors added or cleared later show through
		// it.
		return items;
	}

	/**
	 * 选择回调。
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every loaded editor receives every result, so each editor has to check requestCode
		// itself.
		for (ClockEditor editor : items) {
			editor.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 装载编辑项目。
	 */
	@Override
	public final void loadItems(Context context) {
		// Clearing first keeps repeated loads from adding the same kind of editor twice.
		items.clear();
		addItems(items, context);
	}

	/**
	 * 添加编辑项目。
	 */
	protected void addItems(List<ClockEditor> items, Context context) {

	}

	@Override
	public MaClock createClock() {
		// The template's lunar, mute and alarmType values are not written to the clock here.
		MaClock clock = new MaClock();
		// default not vibrate when executing tasks
		clock.isVibrate = false;
		clock.createTime = new Date();
		// modifyTime refers to the same Date object as createTime, so changing that Date in place
		// changes both.
		clock.modifyTime = clock.createTime;
		clock.alarmInMute = false;

		// A resource id of 0 means no preset ringtone; RingtoneTemplate sets both ids.
		if (this.ringtoneNameRes != 0) {
			clock.ringtoneName = UiUtil.getString(this.ringtoneNameRes);
		}
		if (this.ringtonePathRes != 0) {
			clock.ringtonePath = UiUtil.getString(this.ringtonePathRes);
		}
		return clock;
	}

	/**
	 * The getters return whatever the subclass constructor assigned, or the field defaults;
	 * summaryRes has no getter in this class.
	 */
	@Override
	public final int getTitleRes() {
		return titleRes;
	}

	@Override
	public final int getIconTintRes() {
		return iconTintRes;
	}

	@Override
	public final int getHintRes() {
		return hintRes;
	}

	@Override
	public final int getIconRes() {
		return iconRes;
	}

	@Override
	public final int getIconSelectedRes() {
		return iconSelectedRes;
	}

	@Override
	public final int getColorRes() {
		return this.colorRes;
	}

	@Override
	public final int getBackgroundRes() {
		return this.backgroundRes;
	}

	@Override
	public final boolean isLunar() {
		return lunar;
	}

	@Override
	public final boolean isMute() {
		return mute;
	}

	@Override
	public final byte getAlarmType() {
		return alarmType;
	}

	@Override
	public final byte getRepeatType() {
		return repeatType;
	}
}
