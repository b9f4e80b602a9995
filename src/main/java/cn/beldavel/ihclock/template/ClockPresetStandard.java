/*
 * Defines a ClockTemplate preset with alarmType 3 and the pic_alarm_credit tint drawable. addItems
 * uses the month-day, time, repeat and ringtone sequence shared with ClockPresetSimple.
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

public class ClockPresetStandard extends ClockTemplate {
    /**
     * Uses the _credit title, summary and icon arrays with alarmType 3. The tint drawable is
     * assigned last; iconTintRes is an inherited field, so the order does not matter within the
     * constructor.
     */
    public ClockPresetStandard(){
        this.titleRes = R.string.add_clock_name_credit;
        this.summaryRes = R.string.add_clock_note_hint_credit;
        this.iconRes = R.array.add_clock_name_group_credit;
        this.iconSelectedRes = R.array.add_clock_note_group_credit;
        this.alarmType = 3;
        iconTintRes=R.drawable.pic_alarm_credit;
    }

    /**
     * Appends month-day and time editors, a divider, repeat, another divider, ringtone, a spacer,
     * then name and tip. Being final, subclasses cannot alter it.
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
