/*
 * Handles the avatar-source dialog: the chosen item's label, not its position, picks between
 * taking a photo, picking an image, or showing the current avatar.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihold.api.UserApi;

final class AvatarSourceListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final String[] items;

	AvatarSourceListener(MainActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Matching on the label text lets the items array hold any subset or order of the three
		// menu strings; an item that matches none of them does nothing.
		if (this.items[which].equals(this.activity.getResources().getString(R.string.common_menu_photo))) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// Capture and gallery both start under request code 10, so the activity's result
			// handler receives either one through the same code.
			this.activity.startActivityForResult(intent, 10);
		} else if (this.items[which].equals(this.activity.getResources().getString(R.string.common_menu_image))) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
			this.activity.startActivityForResult(intent, 10);
		} else if (this.items[which].equals(this.activity.getResources().getString(R.string.common_menu_show_image))) {
			// Shows the current user's face value in a message dialog.
			IHClockActivity.showMessageDialog(this.activity, UserApi.currentUser.face);
		}
	}
}
