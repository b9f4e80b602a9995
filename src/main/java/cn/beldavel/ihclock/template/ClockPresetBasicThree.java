/*
 * Defines a ClockTemplate preset that uses the add_clock_*_milk resources. Its constructor sets
 * the display resources, and addItems repeats the holiday and multi-time editor sequence used by
 * the other Basic presets.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;

import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.HolidayItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.MultiTimeSettingView;

import java.util.List;

public class ClockPresetBasicThree extends ClockTemplate {

    /**
     * Assigns the _milk title, summary and icon arrays and alarmType 0; any field not set here
     * keeps ClockTemplate's value.
     */
    public ClockPresetBasicThree(){
        this.titleRes = R.string.add_clock_name_milk;
        this.summaryRes = R.string.add_clock_note_hint_milk;
        this.iconRes = R.array.add_clock_name_group_milk;
        this.iconSelectedRes = R.array.add_clock_note_group_milk;
        this.alarmType = 0;
    }

    /**
     * Appends holiday, multi-time, ringtone, name and tip editors, with a divider before ringtone
     * and a spacer before name; final prevents subclasses from reordering it.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {
        list.add(new HolidayItem(context));
        list.add(new MultiTimeSettingView(context));
        addDivider(list, context);
        list.add(new RingtoneItem(context));
        addSpacer(list, context);
        list.add(new ClockNameItem(context));
        list.add(new ClockTipItem(context));
    }
}
