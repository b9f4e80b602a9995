/*
 * Shows a crash toast from a background thread. Looper.prepare comes first because creating a
 * Toast needs a Looper on the current thread, and loop keeps the thread running so the toast can
 * display.
 */
package cn.beldavel.android.async;

import android.os.Looper;
import android.widget.Toast;

import cn.beldavel.android.activity.BaseActivity;

final class CrashToastThread extends Thread {
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		if (BaseActivity.instance != null) {
			Toast.makeText(BaseActivity.instance, "程序被你整崩溃了... ", 1000).show();
		}
		Looper.loop();
	}
}
