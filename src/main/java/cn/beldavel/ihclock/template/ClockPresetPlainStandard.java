/*
 * Defines a ClockTemplate preset with alarmType 3 and no icon resources, pairing a month-day
 * picker with a time editor. It has no repeat editor, so its layout is shorter than
 * ClockPresetSimple.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.MonthDayPicker;

import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

public class ClockPresetPlainStandard extends ClockTemplate {
    /**
     * Sets only the _loan title and summary and alarmType 3; iconRes, iconSelectedRes and
     * iconTintRes keep their inherited values.
     */
    public ClockPresetPlainStandard(){
        this.titleRes = R.string.add_clock_name_loan;
        this.summaryRes = R.string.add_clock_note_hint_loan;
        this.alarmType = 3;
    }

    /**
     * Month-day and time editors, then one divider, ringtone, spacer, name and tip; no RepeatItem
     * is added.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {
        list.add(new MonthDayPicker(context));
        list.add(new TimeSettingView(context));
        addDivider(list, context);
        list.add(new RingtoneItem(context));
        addSpacer(list, context);
        list.add(new ClockNameItem(context));
        list.add(new ClockTipItem(context));
    }

}
