/*
 * Defines a ClockTemplate preset built around a single time picker. createClock is overridden so
 * every clock it produces is flagged alarmInMute. The constructor leaves alarmType unset, so it
 * keeps ClockTemplate's value.
 */
package cn.beldavel.ihclock.template;

import android.content.Context;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.item.ClockEditor;
import cn.beldavel.ihclock.item.TimePicker;

import cn.beldavel.ihclock.item.ClockNameItem;
import cn.beldavel.ihclock.item.ClockTipItem;
import cn.beldavel.ihclock.item.DelayItem;
import cn.beldavel.ihclock.item.FadeItem;
import cn.beldavel.ihclock.item.RingtoneItem;
import cn.beldavel.ihclock.item.SoundPickItem;

import java.util.List;

public class ClockPresetMuted extends ClockTemplate {
    /**
     * Sets the _getup title, summary, icon arrays and the pic_alarm_get_up tint; no alarm type is
     * assigned here.
     */
    public ClockPresetMuted() {
        titleRes = R.string.add_clock_name_getup;
        summaryRes = R.string.add_clock_note_hint_getup;
        iconRes = R.array.add_clock_name_group_getup;
        iconSelectedRes = R.array.add_clock_note_group_getup;
        iconTintRes=R.drawable.pic_alarm_get_up;
    }

    /**
     * Orders time, fade, ringtone and delay editors with dividers. SoundPickItem goes through the
     * inherited addItem helper with the context, not through list.add directly, and name and tip
     * follow a spacer.
     */
    @Override
    protected final void addItems(List<ClockEditor> list, Context context) {
        list.add(new TimePicker(context));
        list.add(new FadeItem(context));
        addDivider(list, context);
        list.add(new RingtoneItem(context));
        addDivider(list, context);
        list.add(new DelayItem(context));
        addItem(list, context , new SoundPickItem(context));
        addSpacer(list, context);
        list.add(new ClockNameItem(context));
        list.add(new ClockTipItem(context));
    }


    /**
     * Takes the clock from ClockTemplate.createClock and sets alarmInMute to true before returning
     * it, so that field cannot come out false from this preset. Final, so no subclass can drop the
     * flag.
     */
    @Override
    public final MaClock createClock() {
        MaClock clock = super.createClock();
        clock.alarmInMute = true;
        return clock;
    }
}
