/*
 * Defines a ClockTemplate preset that sets lunar and builds a card-style form. Its date picker is
 * followed by time and date items, a bless card editor set apart by spacers, and notification
 * settings.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.DatePickerView;

import cn.beldavel.ihclock.item.BlessCardEditor;
import cn.beldavel.ihclock.item.DateItem;
import cn.beldavel.ihclock.item.PhoneNotifyView;
import cn.beldavel.ihclock.item.TimeItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

public class ClockPresetTimer extends ClockTemplate {
    /**
     * Sets lunar to true plus the _daily_card title and hint; icon arrays and alarmType are not
     * assigned, so they keep ClockTemplate's values.
     */
    public ClockPresetTimer(){
        this.lunar=true;
        this.titleRes=R.string.add_clock_name_daily_card;
        this.hintRes=R.string.add_clock_content_hint_daily_card;
    }

    /**
     * Date picker, time item and date item come first, then BlessCardEditor between two spacers,
     * then time setting and phone notify. No divider is used.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {
        list.add(new DatePickerView(context));
        list.add(new TimeItem(context));
        list.add(new DateItem(context));
        addSpacer(list, context);
        list.add(new BlessCardEditor(context));
        addSpacer(list, context);
        list.add(new TimeSettingView(context));
        list.add(new PhoneNotifyView(context));
    }
}
