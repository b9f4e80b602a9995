/*
 * Creates a clock from one preset row when its tile is clicked, using type (field 0), value (1)
 * and name (4). If the context is a ClockListActivity it then moves to page 1, reloads the clocks
 * and shows a toast whose text differs for "AKey" presets.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.view.View;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.schedule.WeeklyScheme;

final class PresetClickListener implements View.OnClickListener {

    final PresetAdapter adapter;
    private final String[] row;

    PresetClickListener(PresetAdapter adapter, String[] row) {

        this.adapter = adapter;
        this.row = row;

    }

    @Override
    public void onClick(View view) {

        String type = row[0];
        String name = row[4];
        String value = row[1];
        // "AKey" passes the parsed offset itself; "Sleep" passes it with a weekly cycle built from
        // "0000000"; other types turn it into a clock time.
        if (type.equals("AKey")) {
            ClockHelper.createClock(adapter.context, (byte) 3, name, PresetAdapter.parseOffset(type, value));
        } else if (type.equals("Sleep")) {
            ClockHelper.createClockDetailed(adapter.context, (byte) 19, name, null, PresetAdapter.parseOffset(type, value), (byte) 2, new WeeklyScheme().buildCycle("0000000"));
        } else {
            Context context = adapter.context;
            long offset = PresetAdapter.parseOffset(type, value);
            long now = System.currentTimeMillis();
            // The time is the day start plus the offset, or one day later when that is not after
            // now; e.g. offset 7:30 at 9:00 gives 7:30 the next day.
            long today = offset + DateUtil.getDayStart(now);
            if (today > now) {
                ClockHelper.createClock(context, (byte) 2, name, today);
            } else {
                ClockHelper.createClock(context, (byte) 2, name, today + 86400000L);
            }
        }
        if (adapter.context instanceof ClockListActivity) {
            ClockListActivity activity = (ClockListActivity) adapter.context;
            activity.scrollToPage(1);
            activity.reloadClocks();
            if (type.equals("AKey")) {
                ClockListActivity.showToast(UiUtil.getFormattedString(R.string.notify_create_akey, name));
            } else {
                ClockListActivity.showToast(UiUtil.getFormattedString(R.string.notify_create, name));
            }
        }
    }
}
