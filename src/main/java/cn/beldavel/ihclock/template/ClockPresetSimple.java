/*
 * Defines a ClockTemplate preset with alarmType 3 that pairs a month-day picker with a time editor
 * and includes a repeat editor. Its editor list is the same as ClockPresetStandard and
 * ClockPresetStandardTwo, with only resources differing.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.MonthDayPicker;

import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.RepeatItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

public class ClockPresetSimple extends ClockTemplate{
    /**
     * Assigns the _electric title, summary and both icon arrays and alarmType 3. No tint drawable
     * is set, unlike ClockPresetStandard.
     */
    public ClockPresetSimple(){
        this.titleRes = R.string.add_clock_name_electric;
        this.summaryRes = R.string.add_clock_note_hint_electric;
        this.iconRes = R.array.add_clock_name_group_electric;
        this.iconSelectedRes=R.array.add_clock_note_group_electric;
        this.alarmType = 3;
    }

    /**
     * Adds month-day and time editors, then repeat and ringtone, each preceded by addDivider, and
     * a spacer before name and tip. Final keeps the order.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {
        list.add(new MonthDayPicker(context));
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
