/*
 * Opens an SMS composer through an ACTION_VIEW intent with a smsto URI addressed to the activity's
 * phoneNumber. The message is prefilled with a body formatted from the holiday scheme's display
 * name, and then the dialog is dismissed.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

/**
 * 发送短息邀请。
 * 
 * 
 */
final class SendSmsListener implements
		android.content.DialogInterface.OnClickListener {
	final ClockListFriendActivity friendListActivity;

	SendSmsListener(ClockListFriendActivity friendListActivity) {
		this.friendListActivity = friendListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("smsto://" + friendListActivity.phoneNumber));
		String body = UiUtil.getFormattedString(
				R.string.add_be_friend_smslog_body,
				new Object[] { friendListActivity.holidayScheme.getDisplayName() });
		// sms_body is the extra that SMS apps read for the prefilled message text.
		intent.putExtra("sms_body", body);
		friendListActivity.startActivity(intent);

		dialog.dismiss();
	}
}
