/*
 * Catches uncaught exceptions process-wide once init has installed it. On a crash it logs memory
 * figures and the throwable, then starts a toast thread. It gathers app, device, version and user
 * fields into reportProperties, writes them with the stack trace to a private ".cr" file, and
 * posts every pending ".cr" file. Finally it waits three seconds and kills the process. init must
 * run first, because saving and sending both go through the stored context.
 */
package cn.beldavel.android.async;

import android.content.Context;
import android.os.Process;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.device.DeviceInfo;
import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.http.RequestParams;
import cn.beldavel.ihold.api.UserApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 如果应用有未捕获到的异常，就在该类进行处理 <br />
 */
@SuppressWarnings("static-access")
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = null;

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	// 用来存放收集的错误信息
	private Properties reportProperties = new Properties();

	private CrashHandler() {

	}

	/**
	 * Lazily creates the single shared handler on the first call and returns that same instance
	 * afterwards.
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	private String saveCrashReport(Throwable e) {

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);

		// Walks the cause chain and prints each throwable's trace into the same buffer, one after
		// another.
		for (Throwable cause = e; cause != null; cause = cause.getCause()) {
			cause.printStackTrace(printWriter);
		}

		String result = stringWriter.toString();
		printWriter.close();

		// The trace joins whatever device fields uncaughtException already put into
		// reportProperties, so all of them are stored together in one file.
		reportProperties.put("STACK_TRACE", result);
		FileOutputStream fos = null;
		String fileName = null;

		try {
			// The name embeds the current epoch milliseconds; for example 12345 gives
			// "crash-12345.cr", which CrashFileFilter later matches by its suffix.
			fileName = "crash-" + Long.toString(System.currentTimeMillis())
					+ ".cr";
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			reportProperties.store(fos, "");
			fos.flush();
			fos.close();
		} catch (Exception ioe) {
			Logger.logExceptionWithMessage("an error occured while writing report file...",
					ioe);
			// A null return marks a failed write; the stream is still closed in the finally block.
			fileName = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception closeError) {
					Logger.logException(closeError);
				}
			}
		}
		return fileName;
	}

	/**
	 * 发送未发送的报告
	 * 
	 * @param context
	 */
	private void sendPendingReports(Context context) {
		String[] crFiles = context.getFilesDir()
				.list(new CrashFileFilter(this));
		if (crFiles != null && crFiles.length > 0) {
			// The TreeSet sorts names lexicographically, which follows timestamp order while the
			// millisecond values have the same number of digits.
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));
			for (String fileName : sortedFiles) {
				File cr = new File(context.getFilesDir(), fileName);
				RequestParams params = new RequestParams();
				try {
					params.addParam("_mt", "json");
					params.addFile("log", cr);
					params.addParam("omit", "UL");
					params.addParam("appId", QnApplication.getAppId()
							.toString());

					// The endpoint is DeviceInfo.deviceTag followed by a fixed suffix, and
					// CrashReportCallback receives the response.
					QnApplication.instance.getLocationHelper().post(
							DeviceInfo.deviceTag + "MOFB_SCL", params,
							new CrashReportCallback(this));
				} catch (FileNotFoundException e) {
					Logger.logException(e);
				}

				// 发送完删除
				cr.delete();
			}
		}
	}

	public void init(Context context) {

		this.context = context;
		// Keeps the previously installed default handler, then makes this instance the default for
		// every thread.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	public void resendReports() {
		// Uses the context stored by init, so calling this before init fails at getFilesDir.
		sendPendingReports(this.context);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 1. handle the crash: send report to the server, show Toast message, etc
		// 2. kill the application
		if (ex != null) {
			Logger.logError("CrashHandler.handleException");

			/******** 记录内存使用量 ********/
			Logger.logError("MaxMemory:" + Runtime.getRuntime().maxMemory()
					/ 1000 + "k totalMemory:" + Runtime.getRuntime().totalMemory()
					/ 1000 + "k freeMemory:" + Runtime.getRuntime().freeMemory()
					/ 1000 + "k");

			// 打印异常信息
			Logger.logThrowable(ex);

			// The toast runs on its own Looper thread, so it is not tied to the crashing thread.
			new CrashToastThread(this).start();

			// 收集设备参数信息
			reportProperties.put("appId", QnApplication.getAppId().toString());
			reportProperties.put("deviceCode", QnApplication.getChannel());
			reportProperties.put("subDeviceCode",
					QnApplication.getSubDeviceCode());
			reportProperties.put("mac", QnApplication.getAppKey());

			reportProperties.put("versionName",
					SettingStore.getVersionName(QnApplication.instance));
			reportProperties.put("versionCode",
					Integer.toString(SettingStore.getVersionCode(QnApplication.instance)));

			if (UserApi.currentUser != null
					&& UserApi.currentUser.getId() != null) {
				// userId is added only when a user with a non-null id is logged in.
				reportProperties.put("userId", UserApi.currentUser.getId()
						.toString());
			}

			saveCrashReport(ex);

			// Sends the report just written together with any left from earlier runs.
			sendPendingReports(this.context);
		}

		try {
			// The three-second pause gives the toast and the upload time to run before the process
			// is killed.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Logger.logException(e);
		}

		// Exit status 10 is reached only if killProcess has not already ended the process.
		Process.killProcess(Process.myPid());
		System.exit(10);

	}

}
