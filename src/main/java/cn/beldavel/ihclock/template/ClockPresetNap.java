/*
 * Defines a ClockTemplate preset that sets mute and only the title and hint resources. Its editor
 * list is built around a month-day picker plus bless-word and SMS-recipient rows, not the ringtone
 * and name items.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.MonthDayPicker2;

import cn.beldavel.ihclock.item.BlessWordRow;
import cn.beldavel.ihclock.item.PhoneNotifyView;
import cn.beldavel.ihclock.item.SmsRecipientRow;
import cn.beldavel.ihclock.item.TimeSettingView;

import java.util.List;

public class ClockPresetNap extends ClockTemplate {
    /**
     * Sets mute to true and assigns the _daily_sms title and hint. Icon arrays, tint and alarmType
     * are not set, so they keep ClockTemplate's values.
     */
    public ClockPresetNap(){
        this.mute=true;
        this.titleRes=R.string.add_clock_name_daily_sms;
        this.hintRes=R.string.add_clock_content_hint_daily_sms;
    }

    /**
     * MonthDayPicker2, bless-word and SMS-recipient rows come before one spacer; the time setting
     * and phone-notify views follow it. No divider is used.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {

        list.add( new MonthDayPicker2(context));
        list.add(new BlessWordRow(context));
        list.add(new SmsRecipientRow(context));
        addSpacer(list, context);
        list.add(new TimeSettingView(context));
        list.add(new PhoneNotifyView(context));
    }

}
