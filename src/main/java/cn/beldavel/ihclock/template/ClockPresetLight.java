/*
 * Defines a ClockTemplate preset with alarmType 4 and its own pic_alarm_daily_note tint drawable.
 * addItems follows the Compact layout but stops at the name editor with no tip item.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.DatePickerView;

import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.RepeatItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

public class ClockPresetLight extends ClockTemplate {

    /**
     * Assigns the _daily_note title, hint and icon arrays, the tint drawable and alarmType 4
     * without the this. prefix, which writes the same inherited fields.
     */
    public ClockPresetLight() {
        titleRes = R.string.add_clock_name_daily_note;
        hintRes = R.string.add_clock_content_hint_daily_note;
        iconRes = R.array.add_clock_name_group_daily_note;
        iconSelectedRes = R.array.add_clock_note_group_daily_note;
        iconTintRes = R.drawable.pic_alarm_daily_note;
        alarmType = 4;
    }

    /**
     * Adds date, time, repeat and ringtone editors with dividers between them, then a spacer and
     * ClockNameItem. The list ends there, so this preset has no ClockTipItem.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {
        list.add(new DatePickerView(context));
        list.add(new TimeSettingView(context));
        addDivider(list, context);
        list.add(new RepeatItem(context));
        addDivider(list, context);
        list.add(new RingtoneItem(context));
        addSpacer(list, context);
        list.add(new ClockNameItem(context));
    }

}
