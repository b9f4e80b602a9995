/*
 * Defines a ClockTemplate preset that sets alarmType and repeatType to 1 like ClockPresetBell, but
 * with the separate date and time editors of ClockPresetCompact. It uses hintRes rather than
 * summaryRes, and the pic_alarm_clock tint drawable.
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

public class ClockPresetWeekend extends ClockTemplate {
    /**
     * Sets the _meeting title, hint and icon arrays and the pic_alarm_clock tint, then alarmType 1
     * and repeatType 1; summaryRes is not set.
     */
    public ClockPresetWeekend(){
        this.titleRes=R.string.add_clock_name_meeting;
        this.hintRes=R.string.add_clock_content_hint_meeting;
        this.iconRes=R.array.add_clock_name_group_meeting;
        this.iconSelectedRes=R.array.add_clock_note_group_meeting;
        this.iconTintRes=R.drawable.pic_alarm_clock;

        this.alarmType=1;
        this.repeatType = 1;
    }

    /**
     * Date and time editors first, then divider, repeat, divider, ringtone, spacer, name and tip.
     * Final, so this editor order cannot be overridden by subclasses.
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
