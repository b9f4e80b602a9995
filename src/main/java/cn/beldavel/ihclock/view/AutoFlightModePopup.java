/*
 * Drop-down popup with a toggle for the auto flight mode setting and a status text. showAsDropDown
 * paints the toggle from the stored boolean and attaches its click listener before showing. A tap
 * on the row or the toggle flips and saves that boolean, repaints the toggle and records a
 * tracking event. A tap on the status text opens a share dialog and closes the popup. The setting
 * key is carried as the toggle's tag, set once in the constructor.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.device.SettingKey;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihold.api.ActionTrackApi;

public final class AutoFlightModePopup extends PopupWindow implements View.OnClickListener {

	private RelativeLayout autoFlightWrap;
	private RelativeLayout autoFlightRow;
	private Button toggleButton;
	private TextView statusText;
	private Context context;

	public AutoFlightModePopup(Context context) {
		super(((LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.auto_flight_mode_popup_layout, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		this.context = context;

		View view = getContentView();

		autoFlightWrap = (RelativeLayout) view.findViewById(R.id.auto_flight_mode_popup_auto_flight_wrap);
		autoFlightRow = (RelativeLayout) view.findViewById(R.id.auto_flight_mode_popup_auto_flight_row);
		toggleButton = (Button) view.findViewById(R.id.auto_flight_mode_popup_auto_flight_toggle_button);
		statusText = (TextView) view.findViewById(R.id.auto_flight_mode_popup_status_text);

		// The tag is cast to cn.beldavel.android.device.SettingKey in onClick and showAsDropDown,
		// so the stored value must implement that interface.
		toggleButton.setTag(cn.beldavel.ihclock.factory.SettingKey.AUTO_FLIGHT_MODE);

		// The wrap gets this listener but matches no branch in onClick, so its taps do nothing.
		autoFlightWrap.setOnClickListener(this);
		autoFlightRow.setOnClickListener(this);
		statusText.setOnClickListener(this);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.auto_flight_mode_popup_bg));
	}

	@Override
	public void onClick(View v) {
		if(v == statusText) {
			ShareHelper.showShareDialog(context, (byte) 6);
			dismiss();
		} else if(v == autoFlightRow || v == toggleButton) {
			Button button = toggleButton;
			SettingKey key = (SettingKey) button.getTag();
			Boolean autoFlightStatus = SettingStore.getBoolean(key);
			// Example: a stored true becomes false, is saved, and the toggle then shows
			// common_off.
			autoFlightStatus = !autoFlightStatus;
			SettingStore.saveBoolean((SettingKey) button.getTag(), autoFlightStatus);

			button.setBackgroundResource(autoFlightStatus
					? R.drawable.common_on
					: R.drawable.common_off);
			// The tag is always AUTO_FLIGHT_MODE from the constructor, so this check passes on
			// every toggle; the event carries 1 for on and 0 for off.
			if(key.getCode().equals(cn.beldavel.ihclock.factory.SettingKey.AUTO_FLIGHT_MODE.getCode())) {
                ActionTrackApi.saveTrack("AF_SAFM", 1, (byte) (autoFlightStatus ? 1 : 0), null, null, null);
            }
		}
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		Button button = toggleButton;
		if (SettingStore.getBoolean((SettingKey) button.getTag())) {
			button.setBackgroundResource(R.drawable.common_on);
		} else {
			button.setBackgroundResource(R.drawable.common_off);
		}
		// The toggle's listener is attached here, not in the constructor, so toggle taps reach
		// onClick only after the first showAsDropDown.
		button.setOnClickListener(this);
		super.showAsDropDown(anchor, xoff, yoff);
	}
}
