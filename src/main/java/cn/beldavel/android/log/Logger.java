/*
 * Thin wrappers over android.util.Log: the untagged methods log under TAG at info, warning or
 * error level, the WithTag ones under the caller's tag, and the exception variants pass the
 * throwable so its stack trace is logged too.
 */
package cn.beldavel.android.log;

import android.util.Log;

/**
 * 日志工具类，写入平台日志（android.util.Log）。不带标签的方法使用固定标签。
 */
public final class Logger {

	private static final String TAG = "beldavel";

	/**
	 * String.valueOf writes a null message as the text "null".
	 */
	public static void logInfo(String message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void logWarning(String message) {
		Log.w(TAG, String.valueOf(message));
	}

	public static void logError(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void logException(Exception e) {
		// The exception's toString becomes the message line.
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void logThrowable(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	public static void logExceptionWithMessage(String message, Exception e) {
		Log.e(TAG, String.valueOf(message), e);
	}

	public static void logDebugWithTag(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void logInfoWithTag(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void logErrorWithTag(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
