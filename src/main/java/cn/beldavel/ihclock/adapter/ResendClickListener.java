/*
 * Starts ClockHelper's type-9 clock service for the first send log SendLogAdapter2 found for a
 * card clock, or, when the list is empty, for the clock's id; logs after the first are ignored.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.helper.ClockHelper;

import java.util.List;

final class ResendClickListener implements View.OnClickListener {

    final SendLogAdapter2 adapter;

    private final List logs;
    private final MaClock clock;

    ResendClickListener(SendLogAdapter2 adapter, List sendLogs, MaClock clock) {
        this.adapter = adapter;
        this.logs = sendLogs;
        this.clock = clock;
    }

    @Override
    public void onClick(View v) {
        if (this.logs.isEmpty()) {

            ClockHelper.startClockServiceType9ForId(this.adapter.context, this.clock.getId());
        } else {
            ClockHelper.startClockServiceType9ForSendLog(this.adapter.context, ((SendLog) this.logs.get(0)).getId());
        }
    }
}
