/*
 * Defines one clock preset as a ClockTemplate subclass. The constructor fills the inherited
 * resource fields and alarm type, and addItems supplies the editors for that preset in a fixed
 * order.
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

public class ClockPresetBasic extends ClockTemplate {
    /**
     * Points the inherited title, summary and both icon array fields at the add_clock_*_drink
     * resources and sets alarmType to 0.
     */
    public ClockPresetBasic(){
        this.titleRes = R.string.add_clock_name_drink;
        this.summaryRes = R.string.add_clock_note_hint_drink;
        this.iconRes = R.array.add_clock_name_group_drink;
        this.iconSelectedRes=R.array.add_clock_note_group_drink;
        this.alarmType = 0;
    }

    /**
     * Adds holiday and multi-time editors, then ringtone, then name and tip; addDivider and
     * addSpacer get the same list between those adds. Being final, no subclass can change this
     * sequence.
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
