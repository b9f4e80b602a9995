/*
 * Defines a ClockTemplate preset like ClockPresetTimer, with lunar set, but it starts with a
 * HolidayPicker and sets the holiday tint drawable. Its editor order is otherwise the same.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.HolidayPicker;

import cn.beldavel.ihclock.item.BlessCardEditor;
import cn.beldavel.ihclock.item.DateItem;
import cn.beldavel.ihclock.item.PhoneNotifyView;
import cn.beldavel.ihclock.item.TimeItem;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

public class ClockPresetTimerTwo extends ClockTemplate {
    /**
     * Sets lunar true, the pic_alarm_holiday tint and the _holiday_card title and hint. Icon
     * arrays and alarmType keep their inherited values.
     */
    public ClockPresetTimerTwo(){
        this.lunar=true;
        this.iconTintRes = R.drawable.pic_alarm_holiday;
        this.titleRes=R.string.add_clock_name_holiday_card;
        this.hintRes=R.string.add_clock_content_hint_holiday_card;
    }

    /**
     * Holiday picker, time and date items, a spacer, BlessCardEditor, another spacer, then time
     * setting and phone notify. Final, so subclasses keep this list.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {
        list.add(new HolidayPicker(context));
        list.add(new TimeItem(context));
        list.add(new DateItem(context));
        addSpacer(list, context);
        list.add(new BlessCardEditor(context));
        addSpacer(list, context);
        list.add(new TimeSettingView(context));
        list.add(new PhoneNotifyView(context));
    }
}
