/*
 * Defines a ClockTemplate preset that uses the add_clock_*_eyes resources. addItems has the same
 * holiday, multi-time, ringtone, name and tip sequence as ClockPresetBasic.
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

public class ClockPresetBasicTwo extends ClockTemplate {
    /**
     * Fills title, summary and the two icon array fields with the _eyes resource ids and sets
     * alarmType 0; no hint or tint resource is set.
     */
    public ClockPresetBasicTwo(){
        this.titleRes = R.string.add_clock_name_eyes;
        this.summaryRes = R.string.add_clock_note_hint_eyes;
        this.iconRes = R.array.add_clock_name_group_eyes;
        this.iconSelectedRes=R.array.add_clock_note_group_eyes;
        this.alarmType = 0;
    }

    /**
     * Holiday and multi-time editors come first, then addDivider, ringtone, addSpacer, name and
     * tip. The method is final, so subclasses inherit this order.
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
