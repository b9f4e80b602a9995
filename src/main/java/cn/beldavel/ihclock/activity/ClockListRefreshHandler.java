/*
 * Redraws the clock list's countdown card each time a message arrives. When nothing is selected it
 * first picks a clock. It then fills the card with the selected clock's recipients and remaining
 * time, and reacts when the ringer mode changes. Finally it queues the activity's refreshTask
 * again on the activity's handler, one second later. It reads and writes the activity's fields
 * directly; lastLoadTime and lastClickTime are also set by ClockListPagingListener.
 */
package cn.beldavel.ihclock.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihold.api.UserApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ClockListRefreshHandler extends Handler {

	final ClockListActivity clockListActivity;

	ClockListRefreshHandler(
			final ClockListActivity activity) {

		clockListActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Remove the pending refresh
		clockListActivity.handler.removeCallbacks(clockListActivity.refreshTask);

		// Automatic selection runs only while nothing is selected. A null or empty clock list
		// leaves selectedClock null, so the empty card is drawn below.
		if (clockListActivity.selectedClock == null) {
			if (clockListActivity.clocks != null && clockListActivity.clocks.size() != 0) {
				MaClock selectedClock = null;
				// The first clock seeds the choice. A later clock replaces it only if its status
				// is no greater and its alarm time is strictly earlier. For example, A (status 1,
				// alarm 500) followed by B (status 0, alarm 300) picks B, while C (status 0, alarm
				// 900) would not replace A.
				for (final MaClock c : clockListActivity.clocks) {
					// Compare status and alarm time
					if (selectedClock == null || (c.status.byteValue() <= selectedClock.status.byteValue()
							&& c.alarmTime < selectedClock.alarmTime)) {

						selectedClock = c;
					}
				}
				clockListActivity.setSelectedClock(selectedClock, true);
			}
		}

		// The card is redrawn only if a load happened within the last 2000 ms or the last page
		// change was more than 1000 ms ago. Otherwise the card keeps its old text briefly after a
		// page change.
		if (System.currentTimeMillis() - clockListActivity.lastLoadTime < 2000
				|| System.currentTimeMillis() - clockListActivity.lastClickTime > 1000) {

			if (clockListActivity.selectedClock == null) {
				// With no clock selected, the card shows a 00 days / 00 hours placeholder, and the
				// add button takes the place of the send button.
				clockListActivity.cardCount.setText(R.string.clock_hint_title_empty);
				clockListActivity.cardTitle.setVisibility(View.VISIBLE);
				clockListActivity.cardSubtitle.setVisibility(View.VISIBLE);
				clockListActivity.cardTitle.setText("00");
				clockListActivity.cardTime.setText("00");
				clockListActivity.cardSubtitle.setText(R.string.clock_hint_value_unit_days);
				clockListActivity.cardContent.setText(R.string.clock_hint_value_unit_hours);
				clockListActivity.cardHint.setVisibility(View.GONE);
				clockListActivity.cardIcon.setVisibility(View.GONE);
				clockListActivity.sendCardButton.setVisibility(View.GONE);
				clockListActivity.addClockButton.setVisibility(View.VISIBLE);
			} else {
				clockListActivity.addClockButton.setVisibility(View.GONE);

				clockListActivity.cardCount.setText(clockListActivity.getResources().getString(R.string.clock_list_title_prefix)
						+ clockListActivity.selectedClock.name);

				// Recipients come from smsInfo first and then from cardInfo. Each holds a JSON
				// object whose users array supplies the names, and the icon shows whether the card
				// was sent or received.
				if (StringUtil.isNotBlank(clockListActivity.selectedClock.smsInfo)) {
					clockListActivity.cardIcon.setImageResource(R.drawable.icon_clock_card_sent);
					try {
						final JSONArray smsUsers = new JSONObject(clockListActivity.selectedClock.smsInfo).getJSONArray("users");
						final StringBuffer nameText = new StringBuffer();
						// At most three names are joined with spaces. With five users, the hint
						// shows the first three names followed by the formatted count string for
						// 5.
						for (int i = 0, count = smsUsers.length(); i < count && i < 3; i++) {
							if (nameText.length() != 0) {
								nameText.append(" ");
							}
							nameText.append(smsUsers.getJSONObject(i).getString("name"));
						}
						if (smsUsers.length() > 3) {
							nameText.append(UiUtil.getFormattedString(R.string.clock_hint_format_users,
									smsUsers.length()));
						}
						clockListActivity.cardHint.setText(nameText.toString());
					} catch (JSONException e) {
						Logger.logException(e);
					}
				} else if (StringUtil.isNotBlank(clockListActivity.selectedClock.cardInfo)) {
					clockListActivity.cardIcon.setImageResource(R.drawable.icon_clock_card_received);
					try {
						final JSONArray cardUsers = new JSONObject(clockListActivity.selectedClock.cardInfo).getJSONArray("users");
						final StringBuffer nameText = new StringBuffer();
						for (int i = 0, count = cardUsers.length(); i < count && i < 3; i++) {
							if (nameText.length() != 0) {
								nameText.append(" ");
							}
							nameText.append(cardUsers.getJSONObject(i).getString("name"));
						}
						if (cardUsers.length() > 3) {
							nameText.append(UiUtil.getFormattedString(R.string.clock_hint_format_users,
									cardUsers.length()));
						}
						clockListActivity.cardHint.setText(nameText.toString());
					} catch (JSONException e) {
						Logger.logException(e);
					}
				} else {
					clockListActivity.cardIcon.setImageResource(R.drawable.icon_clock_list_item_edit);

					// With no current user, the serial number part is empty, so only the prefix
					// string is shown.
					final String sn = (UserApi.currentUser != null) ? UserApi.currentUser.sn.toString() : "";
					clockListActivity.cardHint.setText(clockListActivity.getResources().getString(R.string.clock_info_sn) + sn);
				}

				// Time left until the clock triggers, shown in days, hours, minutes or seconds
				long triggerIts = clockListActivity.selectedClock.triggerTime - System.currentTimeMillis();
				// Once the trigger time has passed, the countdown uses the alarm time instead. If
				// both times are past, the final branch shows 00 seconds.
				if (triggerIts < 0) {
					triggerIts = clockListActivity.selectedClock.alarmTime - System.currentTimeMillis();
				}

				clockListActivity.sendCardButton.setVisibility(View.VISIBLE);
				clockListActivity.cardHint.setVisibility(View.VISIBLE);
				clockListActivity.cardIcon.setVisibility(View.VISIBLE);
				clockListActivity.cardTitle.setVisibility(View.VISIBLE);
				clockListActivity.cardSubtitle.setVisibility(View.VISIBLE);

				// The strict comparisons decide the unit. For example, 90,061,000 ms gives 1 day
				// with 3,661,000 ms left over, which is 1 hour, shown as 01 and 01. Exactly
				// 86,400,000 ms falls through to the next branch and shows 24 hours and 00
				// minutes.
				if (triggerIts > 24 * 60 * 60 * 1000) {
					clockListActivity.cardTitle.setText(Long.toString(triggerIts / (24 * 60 * 60 * 1000)));
					final long remained = triggerIts % (24 * 60 * 60 * 1000);
					clockListActivity.cardTime.setText(Long.toString(remained / (60 * 60 * 1000)));
					clockListActivity.cardSubtitle.setText(R.string.clock_hint_value_unit_days);
					clockListActivity.cardContent.setText(R.string.clock_hint_value_unit_hours);
				} else if (triggerIts > 60 * 60 * 1000) {
					clockListActivity.cardTitle.setText(Long.toString(triggerIts / (60 * 60 * 1000)));
					final long remained = triggerIts % (60 * 60 * 1000);
					clockListActivity.cardTime.setText(Long.toString(remained / (60 * 1000)));
					clockListActivity.cardSubtitle.setText(R.string.clock_hint_value_unit_hours);
					clockListActivity.cardContent.setText(R.string.clock_hint_value_unit_minutes);
				} else if (triggerIts > 60 * 1000) {
					clockListActivity.cardTitle.setText(Long.toString(triggerIts / (60 * 1000)));
					final long remained = triggerIts % (60 * 1000);
					clockListActivity.cardTime.setText(Long.toString(remained / 1000));
					clockListActivity.cardSubtitle.setText(R.string.clock_hint_value_unit_minutes);
					clockListActivity.cardContent.setText(R.string.clock_hint_value_unit_seconds);
				} else if (triggerIts > 0) {
					// Under one minute, the leading number and its unit are hidden and only whole
					// seconds are shown; for example, 42,500 ms shows 42.
					clockListActivity.cardTitle.setVisibility(View.GONE);
					clockListActivity.cardSubtitle.setVisibility(View.GONE);
					clockListActivity.cardTime.setText(Long.toString(triggerIts / 1000));
					clockListActivity.cardContent.setText(R.string.clock_hint_value_unit_seconds);
				} else {
					clockListActivity.cardTitle.setVisibility(View.GONE);
					clockListActivity.cardSubtitle.setVisibility(View.GONE);
					clockListActivity.cardTime.setText("00");
					clockListActivity.cardContent.setText(R.string.clock_hint_value_unit_seconds);
				}

				// Pad the left side with 0 if neccessary
				if (clockListActivity.cardTitle.getText().length() == 1) {
					clockListActivity.cardTitle.setText("0" + clockListActivity.cardTitle.getText());
				}
				if (clockListActivity.cardTime.getText().length() == 1) {
					clockListActivity.cardTime.setText("0" + clockListActivity.cardTime.getText());
				}
			}
		}

		// Ringer mode changed
		if (clockListActivity.audioManager.getRingerMode() != clockListActivity.ringerMode) {
			// The new mode is stored first, so removeInvalidClocks runs once for each change
			// rather than on every refresh.
			clockListActivity.ringerMode = clockListActivity.audioManager.getRingerMode();
			clockListActivity.removeInvalidClocks(false);
		}

		// Schedule the next refresh
		clockListActivity.handler.postDelayed(clockListActivity.refreshTask, 1000);
	}
}
