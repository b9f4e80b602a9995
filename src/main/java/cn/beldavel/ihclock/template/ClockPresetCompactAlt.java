/*
 * Defines a ClockTemplate preset with the same editor list as ClockPresetCompact; only the
 * resource ids differ, and they use the _daily_suggest names. Like that class, it sets hintRes
 * rather than summaryRes.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.DatePickerView;

import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.RepeatItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

public class ClockPresetCompactAlt extends ClockTemplate {
    /**
     * Sets the _daily_suggest title, hint and icon arrays, the pic_alarm_clock tint drawable and
     * alarmType 3; summaryRes is left as inherited.
     */
    public ClockPresetCompactAlt(){
        this.titleRes= R.string.add_clock_name_daily_suggest;
        this.hintRes=R.string.add_clock_content_hint_daily_suggest;
        this.iconRes=R.array.add_clock_name_group_daily_suggest;
        this.iconSelectedRes=R.array.add_clock_note_group_daily_suggest;
        iconTintRes=R.drawable.pic_alarm_clock;
        this.alarmType = 3;
    }
    /**
     * Appends date, time, repeat and ringtone editors separated by two addDivider calls, then a
     * spacer, name and tip. Being final, the order is fixed for any subclass.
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
        list.add(new ClockTipItem(context));

    }

}
