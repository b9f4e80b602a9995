/*
 * Binds a list of MaClock objects to clock-list rows, reusing each inflated row through a
 * ClockViewHolder2 kept in the row's tag. Each bind ticks the row's check box when the clock's id
 * equals the selected clock of the hosting ClockListActivity or ClockListFriendActivity. It also
 * shades the row by status, picks the notification icons and shows how many days the clock's
 * target time lies from the day start. The adapter is the click listener of every row and of its
 * inner container, and onClick tells them apart by the type of the clicked view's tag.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.activity.ClockListFriendActivity;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihclock.schedule.ClockScheme;

import java.util.List;

public final class ClockListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<MaClock> clocks;
    private Context context;

    public ClockListAdapter(Context context, List<MaClock> clocks) {
        this.clocks = clocks;
        this.context = context;
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the rows show the new
     * list once the caller triggers a refresh.
     */
    public final void setClocks(List<MaClock> clocks) {
        this.clocks = clocks;
    }

    @Override
    public int getCount() {
        return clocks.size();
    }

    @Override
    public Object getItem(int index) {
        return clocks.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is the position itself, so it does not follow a clock when the list is reordered.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        View view;
        ClockViewHolder2 holder;
        // A fresh row is inflated and its children looked up once; recycled rows get them back
        // from the holder tag.
        if (convertView == null) {
            view = UiUtil.inflateLayout(R.layout.activity_clocklist_item, context);
            // Rows get a fixed 46.66dp height at full width; onClick works out the popup offset
            // from the row's height.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(46.66f)));
            holder = new ClockViewHolder2();
            holder.nameView = (TextView) view.findViewById(R.id.clocklist_name);
            holder.cycleView = (TextView) view.findViewById(R.id.clocklist_time);
            holder.alarmIcon = (ImageView) view.findViewById(R.id.clocklist_icon_alarm);
            holder.silentIcon = (ImageView) view.findViewById(R.id.clocklist_icon_silent);
            holder.vibrateIcon = (ImageView) view.findViewById(R.id.clocklist_icon_vibrate);
            holder.smsIcon = (ImageView) view.findViewById(R.id.clocklist_icon_sms);
            holder.cardIcon = (ImageView) view.findViewById(R.id.clocklist_icon_card);
            holder.phoneIcon = (ImageView) view.findViewById(R.id.clocklist_icon_phone);
            holder.countLayout = (LinearLayout) view.findViewById(R.id.clocklist_count_layout);
            holder.todayText = (TextView) view.findViewById(R.id.preset_name);
            holder.dayLabel = (TextView) view.findViewById(R.id.clocklist_day);
            holder.unitLabel = (TextView) view.findViewById(R.id.clocklist_unit);
            holder.countText = (TextView) view.findViewById(R.id.clocklist_count);
            holder.statusText = (TextView) view.findViewById(R.id.clocklist_status_time);
            holder.statusIcon = (ImageView) view.findViewById(R.id.clocklist_status_icon);
            holder.checkBox = (CheckBox) view.findViewById(R.id.radio_2f);
            holder.container = (ViewGroup) view.findViewById(R.id.clocklist_item_bg);
            // Row and container share this listener, but the row's tag is the holder while the
            // container's tag is set to the bound clock below, which is how onClick picks between
            // select-only and select-with-popup.
            view.setOnClickListener(this);
            holder.container.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ClockViewHolder2) convertView.getTag();
            view = convertView; 
        }

        // A recycled row without a holder tag is returned unbound.
        if (holder != null) {

            final MaClock clock = clocks.get(index);
            holder.clock = clock;
            // Rebinding overwrites both the holder's clock and the container tag, so clicks act on
            // the clock the row now shows.
            holder.container.setTag(clock);

            // Both branches set the box, so a recycled row that was checked for another clock is
            // cleared; with no selected clock every box is unchecked.
            if (context instanceof ClockListActivity) {
                final MaClock selectedClock = ((ClockListActivity) context).getSelectedClock();

                if (selectedClock != null && ((selectedClock.getId()).equals(clock.getId()))) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            if (context instanceof ClockListFriendActivity) {
                final MaClock selectedClock = ((ClockListFriendActivity) context).getSelectedClock();

                if (selectedClock != null && ((selectedClock.getId()).equals(clock.getId()))) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            // Status 3 and 7 get the alternate background and show the status text and icon; any
            // other value restores the normal background and hides them, which also resets
            // recycled rows.
            if (clock.status.byteValue() == 3 || clock.status.byteValue() == 7) {
                view.setBackgroundResource(R.color.list_item_bg_ex);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                view.setBackgroundResource(R.color.list_item_bg);
                holder.statusText.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
            }

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Icon precedence: a non-blank smsInfo shows only the sms icon, otherwise a non-blank
            // cardInfo shows only the card icon, and only when both are blank are the alarm,
            // vibrate and silent icons worked out from the clock and the AudioManager.
            if (StringUtil.isNotBlank(clock.smsInfo)) {
                holder.smsIcon.setVisibility(View.VISIBLE);
                holder.cardIcon.setVisibility(View.GONE);
                holder.alarmIcon.setVisibility(View.GONE);
                holder.silentIcon.setVisibility(View.GONE);
                holder.vibrateIcon.setVisibility(View.GONE);
            } else if (StringUtil.isNotBlank(clock.cardInfo)) {
                holder.smsIcon.setVisibility(View.GONE);
                holder.cardIcon.setVisibility(View.VISIBLE);
                holder.alarmIcon.setVisibility(View.GONE);
                holder.silentIcon.setVisibility(View.GONE);
                holder.vibrateIcon.setVisibility(View.GONE);
            } else {
                holder.smsIcon.setVisibility(View.GONE);
                holder.cardIcon.setVisibility(View.GONE);

                boolean isAlarm = clock.checkIsAlarm(audioManager, false);
                boolean isVibrate = clock.checkIsVibrate(audioManager);
                if (isAlarm) {
                    holder.alarmIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.alarmIcon.setVisibility(View.GONE);
                }
                if (isVibrate) {
                    holder.vibrateIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.vibrateIcon.setVisibility(View.GONE);
                }
                // Silent shows only when neither alarm nor vibrate applies, so the sound icons are
                // either silent alone or any mix of alarm and vibrate.
                if (!isVibrate && !isAlarm) {
                    holder.silentIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.silentIcon.setVisibility(View.GONE);
                }
            }
            if (StringUtil.isNotBlank(clock.phoneInfo)) {
                holder.phoneIcon.setVisibility(View.VISIBLE);
            } else {
                holder.phoneIcon.setVisibility(View.GONE);
            }
            ClockScheme clockRepeatType = RepeatType.fromCode(clock.cycleType.byteValue());

            // Set clock name
            holder.nameView.setText(clock.name);

            // Set cycle description
            holder.cycleView.setText(clockRepeatType.describeTime(context, clock));

            Long ms;
            // The target is triggerTime when alarmTime is null or triggerTime is later, otherwise
            // alarmTime; e.g. alarm 1000 with trigger 2000 gives 2000, and a null trigger with
            // alarm 1000 gives 1000. With both null, ms is null and the infinity text is shown.
            if (clock.alarmTime == null || clock.triggerTime != null && clock.triggerTime > clock.alarmTime) {
                ms = clock.triggerTime;
            } else {
                ms = clock.alarmTime;
            }
            if (ms == null || ms == 0) {
                holder.countLayout.setVisibility(View.GONE);
                holder.todayText.setText(R.string.clocklist_infinity);
                holder.todayText.setVisibility(View.VISIBLE);
            } else {
                long now = System.currentTimeMillis();
                // Later comparisons measure from the value of DateUtil.getDayStart(now), not from
                // the current instant, so a target earlier that day already counts as past.
                now = DateUtil.getDayStart(now);
                if (ms < now) {
                    // Past targets count whole elapsed days plus one: a target one hour before the
                    // day start gives 3600000 ms, floored to 0 days, then 1; one exactly 24 h
                    // before gives 2. Above 999 the text is 999+.
                    long count = now - ms;
                    count -= count % 86400000L;
                    count = count / 86400000L + 1;

                    holder.todayText.setVisibility(View.GONE);

                    if (count > 999) {
                        holder.countText.setText("999+");
                    } else {
                        holder.countText.setText(Long.toString(count));
                    }
                    holder.dayLabel.setText(R.string.clocklist_passed);
                    holder.unitLabel.setText(R.string.clocklist_days);
                    holder.countLayout.setVisibility(View.VISIBLE);

                } else if (ms < (now + 86400000L * 3)) {

                    // Targets from the day start up to three days after it show a word instead of
                    // a number: before +1 day today, before +2 days tomorrow, otherwise the day
                    // after tomorrow.
                    holder.countLayout.setVisibility(View.GONE);

                    holder.todayText.setVisibility(View.VISIBLE);
                    if (ms < (now + 86400000L)) {
                        holder.todayText.setText(R.string.clocklist_today);
                    } else if (ms < (now + 86400000L * 2)) {
                        holder.todayText.setText(R.string.clocklist_tomorrow);
                    } else {
                        holder.todayText.setText(R.string.clocklist_aftertomorrow);
                    }
                } else {
                    // Later targets count whole days without adding one, so a target 3.5 days
                    // after the day start shows 3, the smallest value this branch gives.
                    long count = ms - now;
                    count -= count % 86400000L;
                    count = count / 86400000L;

                    holder.todayText.setVisibility(View.GONE);
                    if (count > 999) {
                        holder.countText.setText("999+");
                    } else {
                        holder.countText.setText(Long.toString(count));
                    }
                    holder.dayLabel.setText(R.string.clocklist_okplay);
                    holder.unitLabel.setText(R.string.clocklist_days);
                    holder.countLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // A MaClock tag means the inner container was clicked, and the clock is only selected; a
        // ClockViewHolder2 tag means the row was clicked, and its clock is selected and the
        // activity's popup shown. A null or other tag does nothing.
        Object object = v.getTag();
        if (object != null && object instanceof MaClock) {


            if (context instanceof ClockListActivity) {
                ((ClockListActivity) context).setSelectedClock((MaClock) object, false);
            }

            if (context instanceof ClockListFriendActivity) {
                ((ClockListFriendActivity) context).setSelectedClock((MaClock) object);
            }

        } else if (object != null && object instanceof ClockViewHolder2) {

            // The popup offset is minus (row height minus 32dp); for the 46.66dp row set in
            // getView that is about 14.66dp, negated.
            if (context instanceof ClockListActivity) {
                ((ClockListActivity) context).setSelectedClock(((ClockViewHolder2) object).clock, false);
                ((ClockListActivity) context).showClockPopup(((ClockViewHolder2) object).clock, v, -(v.getHeight() - UiUtil.dpToPx(32)));
            }

            if (context instanceof ClockListFriendActivity) {
                ((ClockListFriendActivity) context).setSelectedClock(((ClockViewHolder2) object).clock);
                ((ClockListFriendActivity) context).showClockPopup(((ClockViewHolder2) object).clock, v, -(v.getHeight() - UiUtil.dpToPx(32)));
            }
        }
    }
}
