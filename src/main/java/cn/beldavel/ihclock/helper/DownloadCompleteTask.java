package cn.beldavel.ihclock.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.beldavel.ihclock.IHClockApplication;

import java.io.File;

/**
 * Runs on the main looper once FileDownloadThread has saved the new version to external storage,
 * and hands the file to the package installer.
 */
final class DownloadCompleteTask implements Runnable {
	private final String fileName;

	DownloadCompleteTask(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IHClockApplication.instance.startActivity(intent);
	}
}
