/*
 * Applies a follow-setting change to OtherProfileActivity once the server accepts it. A "note" key
 * updates the user's friend note. The note view then shows either a placeholder string in blue at
 * 14sp or the value in black at 16sp.
 */
package cn.beldavel.ihclock.activity;

import android.graphics.Color;
import android.widget.Toast;

import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.entity.MoFollow;

final class FollowNoteCallback extends JsonResponseHandler<MoFollow> {
	final OtherProfileActivity activity;
	private final String key;
	private final String value;

	FollowNoteCallback(OtherProfileActivity activity, String key, String value) {
		this.activity = activity;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void handleResult(ApiResult<MoFollow> result) {
		if (result.code.equals("")) {
			// Only the note key updates the model, but the view styling below runs for any key and
			// depends on the value alone.
			if (this.key.equals("note")) {
				this.activity.user.friendNote = this.value;
			}
			if (this.value.equals("")) {
				this.activity.noteView.setText(R.string.setting_clock_title_26);
				this.activity.noteView.setTextColor(Color.parseColor("#0099FF"));
				// The plain setTextSize call is overridden by the next line, which sets 14 in
				// scaled pixels (unit 2).
				this.activity.noteView.setTextSize(14.66F);
				this.activity.noteView.setTextSize(2, 14.0F);
			} else {
				this.activity.noteView.setTextColor(Color.parseColor("#000000"));
				this.activity.noteView.setText(this.value);
				this.activity.noteView.setTextSize(2, 16.0F);
			}

			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.activity.getApplicationContext(),
					this.activity.getResources().getString(R.string.system_setting_change_success), 0).show();
		} else {
			super.handleResult(result);
		}
	}
}
