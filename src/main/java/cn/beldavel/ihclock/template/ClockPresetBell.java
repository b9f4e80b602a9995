/*
 * Defines a ClockTemplate preset whose constructor sets both alarmType and repeatType to 1.
 * addItems starts the form with a combined date-time picker rather than separate date and time
 * editors.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.DateTimePicker;

import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.RepeatItem;
import cn.beldavel.ihclock.item.RingtoneItem;

import java.util.List;

public class ClockPresetBell extends ClockTemplate {


    /**
     * Uses the add_clock_*_once resources for title, summary and icons. It is the one preset among
     * the Basic-style ones that also sets repeatType, here to 1.
     */
    public ClockPresetBell(){
        this.titleRes = R.string.add_clock_name_once;
        this.summaryRes = R.string.add_clock_note_hint_once;
        this.iconRes=R.array.add_clock_name_group_once;
        this.iconSelectedRes=R.array.add_clock_note_group_once;
        this.alarmType=1;
        this.repeatType = 1;
    }

    /**
     * Puts DateTimePicker and RingtoneItem before the divider, and RepeatItem between the divider
     * and the spacer. Name and tip come last, and final keeps this order fixed.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {
        list.add(new DateTimePicker(context));
        list.add(new RingtoneItem(context));
        addDivider(list, context);
        list.add(new RepeatItem(context));
        addSpacer(list, context);
        list.add(new ClockNameItem(context));
        list.add(new ClockTipItem(context));
    }

}
