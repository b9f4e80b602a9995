/*
 * Defines a ClockTemplate preset that sets hintRes instead of summaryRes and adds an iconTintRes
 * drawable, with alarmType 3. addItems uses separate date and time editors, and two dividers
 * bracket the repeat editor.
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

public class ClockPresetCompact extends ClockTemplate {
    /**
     * Uses the _daily title, hint and icon arrays and the pic_alarm_clock drawable as iconTintRes.
     * The blank line aside, alarmType 3 is assigned after the resources.
     */
    public ClockPresetCompact(){
        this.titleRes = R.string.add_clock_name_daily;
        this.hintRes = R.string.add_clock_content_hint_daily;
        this.iconRes = R.array.add_clock_name_group_daily;
        this.iconSelectedRes = R.array.add_clock_note_group_daily;
        iconTintRes=R.drawable.pic_alarm_clock;

        this.alarmType = 3;
    }

    /**
     * Date and time editors come first, then divider, repeat, divider, ringtone, spacer, name and
     * tip. Final, so subclasses cannot change this list.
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
