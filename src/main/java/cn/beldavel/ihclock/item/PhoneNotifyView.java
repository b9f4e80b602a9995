/*
 * Edits two flags of a clock: whether the phone is included, and whether to send now. Each flag is
 * a checkbox that can be toggled by tapping its whole row. Toggling send-now also tells the parent
 * through the callback (event 8, value 1 or 0). handleEvent applies the same event coming back, so
 * several editors stay in step. bindClock fills the boxes from the clock, and applyToClock writes
 * them back.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneNotifyView extends BaseClockEditor implements
		View.OnClickListener {

	private CheckBox phoneCheckBox;
	private CheckBox sendNowCheckBox;
	private LinearLayout phoneRow;
	private LinearLayout sendNowRow;

	public PhoneNotifyView(Context context) {
		super(context);
		defaultType = 8;
		((LayoutInflater) getContext().getSystemService(
				"layout_inflater")).inflate(
				R.layout.widget_add_clock_both_phone, this, true);
		phoneCheckBox = (CheckBox) findViewById(R.id.cbBothPhone);
		sendNowCheckBox = (CheckBox) findViewById(R.id.cbSendNow);
		phoneRow = (LinearLayout) findViewById(R.id.llBothPhone);
		sendNowRow = (LinearLayout) findViewById(R.id.llSendNow);
		phoneRow.setOnClickListener(this);
		sendNowRow.setOnClickListener(this);
	}

	@Override
	public final void handleEvent(byte eventType, Long numValue,
			String strValue1, Object[] strValue2) {
		if (eventType == 8) {
			// Only the value 1 checks the box. Any other value clears it.
			if (numValue.longValue() == 1) {
				sendNowCheckBox.setChecked(true);
			} else {
				sendNowCheckBox.setChecked(false);
			}
		}
	}

	@Override
	public final void bindClock(MaClock clock) {
		// 加入电话
		if (StringUtil.isNotBlank(clock.phoneInfo)) {
			phoneCheckBox.setChecked(true);
		} else {
			phoneCheckBox.setChecked(false);
		}
		// Send-now is never restored from the clock. It always starts cleared and is set only by a
		// tap or by event 8.
		sendNowCheckBox.setChecked(false);
		// Scheme types 17 and 18 hide the send-now row, and applyToClock then ignores the box.
		if (clock.schemeType.byteValue() == 17 || clock.schemeType.byteValue() == 18) {
			sendNowRow.setVisibility(View.GONE);
		} else {
			sendNowRow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean shouldVibrate) {
		if (phoneCheckBox.isChecked()) {
			try {
				JSONObject phoneObject = new JSONObject();
				// A checked phone box is stored as {"bothPhone":true}. An unchecked one is stored
				// as an empty string, which bindClock's blank test reads as unchecked.
				phoneObject.put("bothPhone", true);
				clock.phoneInfo = phoneObject.toString();
			} catch (JSONException e) {
				Logger.logException(e);
			}
		} else {
			clock.phoneInfo = "";
		}
		// A box checked through handleEvent is ignored while its row is hidden.
		if (sendNowRow.getVisibility() == View.VISIBLE && sendNowCheckBox.isChecked()) {
			clock.sendNow = true;
		} else {
			clock.sendNow = false;
		}
		return true;
	}

	@Override
	public final void onClick(View view) {
		if (view == phoneRow) {
			if (phoneCheckBox.isChecked()) {
				phoneCheckBox.setChecked(false);
			} else {
				phoneCheckBox.setChecked(true);
			}
		} else if (view == sendNowRow) {
			if (sendNowCheckBox.isChecked()) {
				sendNowCheckBox.setChecked(false);
				// This uses the same 1/0 encoding that handleEvent here and TimeSettingView's
				// event 8 read, where 1 makes that view switch to its send-now day value of -1.
				callback.onParentEvent((byte) 1, (byte) 8, Long.valueOf(0L),
						null, null);
			} else {
				sendNowCheckBox.setChecked(true);
				callback.onParentEvent((byte) 1, (byte) 8, Long.valueOf(1L),
						null, null);
			}
		}
	}
}
