/*
 * Handles the image source choice. Index 0 opens the gallery picker with request code 30, index 1
 * opens the camera with request code 2, and any other index does nothing.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class ImagePickDialogListener implements DialogInterface.OnClickListener {
	final SocialChatDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// The picked or captured image comes back to the activity's onActivityResult under
			// these codes, so they must match what it checks.
			Intent intent = new Intent("android.intent.action.PICK",
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.activity.startActivityForResult(intent, 30);
		} else if (which == 1) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The camera writes into tempFile, which ChatDetailCallback deletes after its reply.
			intent.putExtra("output", Uri.fromFile(this.activity.tempFile));
			this.activity.startActivityForResult(intent, 2);
		}
	}

	ImagePickDialogListener(SocialChatDetailActivity activity) {
		this.activity = activity;
	}
}
