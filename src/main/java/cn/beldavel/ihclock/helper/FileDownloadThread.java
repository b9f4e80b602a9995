/*
 * Downloads a file on a background thread with an HTTP GET and writes it under external storage,
 * named after the URL's last path segment. On success a DownloadCompleteTask is posted to the main
 * looper of the current IHClockActivity. On any exception a failure toast is posted instead.
 * Streams and the HTTP connection manager are released in finally, and the activity's progress is
 * hidden afterwards in both cases.
 */
package cn.beldavel.ihclock.helper;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihclock.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileDownloadThread extends Thread {

	private final MainActivity activity;
	private final String url;

	FileDownloadThread(String url, MainActivity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Takes the text after the last slash, so a URL ending in /files/app.apk gives app.apk.
		// With no slash, lastIndexOf returns -1 and the whole URL is used.
		String fileName=url.substring(url.lastIndexOf("/")+1);
		HttpClient httpClient = new DefaultHttpClient();
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			is = entity.getContent();
			if (is != null) {
				File file = new File(Environment.getExternalStorageDirectory(),
						fileName);
				fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
				}
			}
			fileOutputStream.flush();
			fileOutputStream.close();
			Handler h=new Handler(IHClockActivity.instance.getMainLooper());		

		    h.post(new DownloadCompleteTask(fileName));
		} catch (Exception e) {
			// Shown from the main looper, so this thread goes on to hide the progress.
			new Handler(Looper.getMainLooper()).post(() -> UiUtil.showToastRes(R.string.system_upgrade_faild));
		} finally {
			closeQuietly(fileOutputStream);
			closeQuietly(is);
			httpClient.getConnectionManager().shutdown();
		}

		activity.hideProgress();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
