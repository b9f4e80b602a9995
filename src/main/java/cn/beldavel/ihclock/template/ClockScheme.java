/*
 * Describes one reminder type for the clock editor: its editor items, its title, hint, icon,
 * colour and background resources, its lunar, mute, alarm and repeat settings, and the MaClock it
 * creates.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;
import android.content.Intent;

import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.item.ClockEditor;

import java.util.List;

/**
 * 闹钟模板接口：一种提醒类型的编辑项目、资源和新闹钟（ReminderKind 按类型代码创建）。
 */
public interface ClockScheme {

	List<ClockEditor> getItems();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void loadItems(Context context);

	MaClock createClock();

	int getTitleRes();

	int getIconTintRes();

	int getHintRes();

	int getIconRes();

	int getIconSelectedRes();

	int getColorRes();

	int getBackgroundRes();

	boolean isLunar();

	boolean isMute();

	byte getAlarmType();

	byte getRepeatType();
}
