/*
 * Defines a ClockTemplate preset that uses the add_clock_*_relax resources. addItems builds the
 * same editor sequence as ClockPresetBasic, and only the constructor's resource ids differ.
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

public class ClockPresetBasicFive extends ClockTemplate {
    /**
     * Sets the title, summary and both icon arrays to the _relax resources, with alarmType 0; this
     * preset assigns no other inherited fields.
     */
    public ClockPresetBasicFive(){
        this.titleRes = R.string.add_clock_name_relax;
        this.summaryRes = R.string.add_clock_note_hint_relax;
        this.iconRes = R.array.add_clock_name_group_relax;
        this.iconSelectedRes=R.array.add_clock_note_group_relax;
        this.alarmType = 0;
    }

    /**
     * Adds holiday, multi-time, ringtone, name and tip editors in that order, with the divider and
     * spacer helpers called between groups; final, so subclasses keep it.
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
