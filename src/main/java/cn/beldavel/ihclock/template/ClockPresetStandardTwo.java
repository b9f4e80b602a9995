/*
 * Defines a ClockTemplate preset with alarmType 3 using the _gas resources. Its editor list is the
 * same as ClockPresetSimple's, with no tint drawable set.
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

public class ClockPresetStandardTwo extends ClockTemplate {
    /**
     * Assigns the _gas title, summary and both icon array ids and alarmType 3. hintRes and
     * iconTintRes are left at ClockTemplate's values.
     */
    public ClockPresetStandardTwo(){
        this.titleRes = R.string.add_clock_name_gas;
        this.summaryRes = R.string.add_clock_note_hint_gas;
        this.iconRes = R.array.add_clock_name_group_gas;
        this.iconSelectedRes=R.array.add_clock_note_group_gas;
        this.alarmType = 3;
    }

    /**
     * Month-day picker and time editor first, then repeat and ringtone, each after a divider, and
     * a spacer before name and tip. Final, so this order is fixed.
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
