/*
 * Lists MaClock objects with their name and trigger time, and for clocks that send an sms or a
 * card adds a status label and a button. Each bind looks the views up again, since no holder is
 * cached, and queries SendLog for rows with the same clock id and trigger time, type 1 for sms and
 * type 2 for card. The button then gets a SendClickListener or ResendClickListener built with
 * those rows, and both read the package-private context field.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SendLogAdapter2 extends BaseAdapter {

    private List<MaClock> clocks;
    Context context;

    public SendLogAdapter2(Context context, List<MaClock> clocks) {
        this.clocks = clocks;
        this.context = context;
    }

    @Override
    public final int getCount() {

        return this.clocks.size();
    }

    @Override
    public final Object getItem(int index) {

        return this.clocks.get(index);
    }

    @Override
    public final long getItemId(int index) {

        return index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Use our own view
            view = UiUtil.inflateLayout(R.layout.clock_log_item, context);
        }

        // Get the view objects
        TextView nameView = (TextView) view.findViewById(R.id.item_title);
        TextView statusView = (TextView) view.findViewById(R.id.item_status);
        TextView timeView = (TextView) view.findViewById(R.id.item_time);
        Button button = (Button) view.findViewById(R.id.item_btn);

        MaClock clock = this.clocks.get(index);
        // Status depends on whether the clock sends an sms or a card
        ArrayList<SendLog> sendLogs;

        nameView.setText(clock.name);
        // Unboxing makes a null triggerTime throw NullPointerException, so every listed clock
        // needs one.
        long triggerLong = clock.triggerTime;
        // Uses the default locale and time zone; e.g. 7 March at 08:05 shows "03.07  08:05".
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd  HH:mm");
        timeView.setText(formatter.format(new Date(triggerLong)));

        // A non-blank smsInfo takes precedence over cardInfo, as in ClockListAdapter.
        if (StringUtil.isNotBlank(clock.smsInfo)) {
            statusView.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            // The id and the trigger time are bound to the placeholders as strings.
            sendLogs = SendLog.query(SendLog.class,
                    "clockId = ? and triggerTime = ? and type = 1",
                    new String[]{clock.getId().toString(), Long.toString(clock.triggerTime)});

            statusView.setText(R.string.clocklist_status_received);
            button.setOnClickListener(new SendClickListener(this, sendLogs, clock));

        } else if (StringUtil.isNotBlank(clock.cardInfo)) {
            statusView.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            sendLogs = SendLog.query(SendLog.class,
                    "clockId = ? and triggerTime = ? and type = 2",
                    new String[]{clock.getId().toString(), Long.toString(clock.triggerTime)});

            statusView.setText(R.string.clocklist_status_received);
            button.setOnClickListener(new ResendClickListener(this, sendLogs, clock));
        } else {
            // Clocks with neither show no status or button; a recycled row keeps its old listener,
            // but the button stays hidden.
            statusView.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }

        return view;
    }
}
