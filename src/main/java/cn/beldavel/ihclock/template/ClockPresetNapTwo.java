/*
 * Defines a ClockTemplate preset matching ClockPresetNap except that its first editor is a
 * HolidayPicker and it sets a holiday tint drawable. mute is set to true here too.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.HolidayPicker;

import cn.beldavel.ihclock.item.BlessWordRow;
import cn.beldavel.ihclock.item.PhoneNotifyView;
import cn.beldavel.ihclock.item.SmsRecipientRow;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

public class ClockPresetNapTwo extends ClockTemplate {

    /**
     * Sets mute true, the pic_alarm_holiday tint and the _holiday_sms title and hint; icon arrays
     * and alarmType are left as inherited.
     */
    public ClockPresetNapTwo(){
        this.mute=true;
        this.iconTintRes=R.drawable.pic_alarm_holiday;
        this.titleRes=R.string.add_clock_name_holiday_sms;
        this.hintRes=R.string.add_clock_content_hint_holiday_sms;
    }


    /**
     * Holiday picker, bless-word row and SMS-recipient row come first, then a spacer, time setting
     * and phone notify. Final, so subclasses keep this sequence.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {

        list.add(new HolidayPicker(context));
        list.add(new BlessWordRow(context));
        list.add(new SmsRecipientRow(context));
        addSpacer(list, context);
        list.add(new TimeSettingView(context));
        list.add(new PhoneNotifyView(context));
    }
}
