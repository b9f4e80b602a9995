/*
 * Handles the confirm button of the update dialog: it shows a download progress message on the
 * activity and starts a FileDownloadThread with the version's url.
 */
package cn.beldavel.ihclock.helper;

import android.content.DialogInterface;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihold.entity.MoAppVersion;

final class UpdateClickListener implements
		DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final MoAppVersion version;

	UpdateClickListener(MainActivity activity,
			MoAppVersion version) {
		this.activity = activity;
		this.version = version;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgress(R.string.downloading_app);
		FileDownloadThread t = 
				new FileDownloadThread(version.url, activity);
		t.start();
	}
}
