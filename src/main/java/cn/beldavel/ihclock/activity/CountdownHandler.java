package cn.beldavel.ihclock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.beldavel.ihclock.R;

/**
 * Shows the time left on the selected clock in two number fields, then posts hideCardTask again
 * one second later.
 */
final class CountdownHandler extends Handler {
	final ClockListFriendActivity friendListActivity;

	CountdownHandler(ClockListFriendActivity friendListActivity) {
		this.friendListActivity = friendListActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Removing pending hideCardTask first keeps a single one queued after this run.
		friendListActivity.uiHandler
				.removeCallbacks(friendListActivity.hideCardTask);
		long time = friendListActivity.selectedClock.triggerTime
				- System.currentTimeMillis();
		// Once triggerTime has passed, alarmTime is used instead; the result may still be
		// negative.
		if (time < 0) {
			time = friendListActivity.selectedClock.alarmTime
					- System.currentTimeMillis();
		}

		friendListActivity.dayText.setVisibility(View.VISIBLE);
		friendListActivity.dayLabel.setVisibility(View.VISIBLE);
		// Over a day shows days and hours. For example, 90000000 ms gives 1 day and 3600000 ms
		// left, which is 1 hour.
		if (time > 86400000L) {
			friendListActivity.dayText.setText(Long.toString(time
					/ 86400000L));
			long remainder = time % 86400000L;
			friendListActivity.hourText.setText(Long.toString(remainder
					/ 3600000L));

			friendListActivity.dayLabel.setText(R.string.datetime_day);
			friendListActivity.hourLabel.setText(R.string.datetime_hour);
		} else if (time > 3600000L) {
			friendListActivity.dayText.setText(Long.toString(time
					/ 3600000L));
			long remainder = time % 3600000L;
			friendListActivity.hourText.setText(Long.toString(remainder
					/ 60000L));

			friendListActivity.dayLabel.setText(R.string.datetime_hour);
			friendListActivity.hourLabel.setText(R.string.datetime_minute);
		} else if (time > 60000L) {
			friendListActivity.dayText.setText(Long.toString(time
					/ 60000L));
			long remainder = time % 60000L;
			friendListActivity.hourText.setText(Long.toString(remainder
					/ 1000L));

			friendListActivity.dayLabel.setText(R.string.datetime_minute);
			friendListActivity.hourLabel.setText(R.string.datetime_second);
		} else if (time > 0) {
			friendListActivity.dayText.setVisibility(View.GONE);
			friendListActivity.dayLabel.setVisibility(View.GONE);
			friendListActivity.hourText.setText(Long.toString(time
					/ 1000L));

			friendListActivity.hourLabel.setText(R.string.datetime_second);
		} else {
			friendListActivity.dayText.setVisibility(View.GONE);
			friendListActivity.dayLabel.setVisibility(View.GONE);
			friendListActivity.hourText.setText("00");

			friendListActivity.hourLabel.setText(R.string.datetime_second);
		}

		// Single digits are padded to two, for example "5" becomes "05"; longer values stay as
		// they are.
		if (friendListActivity.dayText.getText().length() == 1) {
			friendListActivity.dayText
					.setText("0" + friendListActivity.dayText.getText());
		}

		if (friendListActivity.hourText.getText().length() == 1) {
			friendListActivity.hourText
					.setText("0" + friendListActivity.hourText.getText());
		}

		friendListActivity.uiHandler.postDelayed(
				friendListActivity.hideCardTask, 1000);
	}
}
