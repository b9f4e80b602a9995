/*
 * Each time a message arrives, writes the time left on the friend list activity's selected clock
 * into four text views. A larger unit goes in tagView1 with its label in tagView2, and a smaller
 * unit goes in tagView3 with its label in tagView4. Both numbers are padded to two digits. It then
 * reschedules hideCardTask one second ahead on the activity's uiHandler.
 */
package cn.beldavel.ihclock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.beldavel.ihclock.R;

final class CountdownHandler extends Handler {
	final ClockListFriendActivity friendListActivity;

	CountdownHandler(ClockListFriendActivity friendListActivity) {
		this.friendListActivity = friendListActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		friendListActivity.uiHandler
				.removeCallbacks(friendListActivity.hideCardTask);
		// Counts down to triggerTime first; once that has passed it uses alarmTime, and if both
		// have passed the value stays at or below zero and reaches the final branch.
		long time = friendListActivity.selectedClock.triggerTime
				- System.currentTimeMillis();
		if (time < 0) {
			time = friendListActivity.selectedClock.alarmTime
					- System.currentTimeMillis();
		}

		friendListActivity.tagView1.setVisibility(View.VISIBLE);
		friendListActivity.tagView2.setVisibility(View.VISIBLE);
		// Strict comparisons put an exact boundary in the smaller unit: 90,000,000 ms shows 01 day
		// 01 hour, while exactly 86,400,000 ms shows 24 hour 00 minute.
		if (time > 86400000L) {
			friendListActivity.tagView1.setText(Long.toString(time
					/ 86400000L));
			long remainder = time % 86400000L;
			friendListActivity.tagView3.setText(Long.toString(remainder
					/ 3600000L));

			friendListActivity.tagView2.setText(R.string.datetime_day);
			friendListActivity.tagView4.setText(R.string.datetime_hour);
		} else if (time > 3600000L) {
			friendListActivity.tagView1.setText(Long.toString(time
					/ 3600000L));
			long remainder = time % 3600000L;
			friendListActivity.tagView3.setText(Long.toString(remainder
					/ 60000L));

			friendListActivity.tagView2.setText(R.string.datetime_hour);
			friendListActivity.tagView4.setText(R.string.datetime_minute);
		} else if (time > 60000L) {
			friendListActivity.tagView1.setText(Long.toString(time
					/ 60000L));
			long remainder = time % 60000L;
			friendListActivity.tagView3.setText(Long.toString(remainder
					/ 1000L));

			friendListActivity.tagView2.setText(R.string.datetime_minute);
			friendListActivity.tagView4.setText(R.string.datetime_second);
		} else if (time > 0) {
			friendListActivity.tagView1.setVisibility(View.GONE);
			friendListActivity.tagView2.setVisibility(View.GONE);
			friendListActivity.tagView3.setText(Long.toString(time
					/ 1000L));

			friendListActivity.tagView4.setText(R.string.datetime_second);
		} else {
			friendListActivity.tagView1.setVisibility(View.GONE);
			friendListActivity.tagView2.setVisibility(View.GONE);
			friendListActivity.tagView3.setText("00");

			friendListActivity.tagView4.setText(R.string.datetime_second);
		}

		if (friendListActivity.tagView1.getText().length() == 1) {
			friendListActivity.tagView1
					.setText("0" + friendListActivity.tagView1.getText());
		}

		if (friendListActivity.tagView3.getText().length() == 1) {
			friendListActivity.tagView3
					.setText("0" + friendListActivity.tagView3.getText());
		}

		// Removing the pending post at the top keeps each call from adding a second queued
		// hideCardTask.
		friendListActivity.uiHandler.postDelayed(
				friendListActivity.hideCardTask, 1000);
	}
}
