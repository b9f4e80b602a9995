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

/**
 * Same rows and alarmType as ClockPresetCompact. Only the title, hint and icon resources differ,
 * and the tint drawable is shared with it.
 */
public class ClockPresetCompactAlt extends ClockTemplate {
    public ClockPresetCompactAlt(){
        this.titleRes= R.string.clock_time_title_compact_alt;
        this.hintRes=R.string.clock_time_hint_compact_alt;
        this.iconRes=R.drawable.ic_compact_alarm_card_off_alt;
        this.iconSelectedRes=R.drawable.ic_compact_alarm_card_on_alt;
        iconTintRes=R.drawable.icon_tint_compact;
        // Matches ClockPresetCompact; createClock is not overridden in either.
        this.alarmType = 3;
    }
    /**
     * Final override. Each call appends, so dividers fall between the single rows and the spacer
     * comes before name and tip.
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
