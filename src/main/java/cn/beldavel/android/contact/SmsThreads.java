/*
 * Splits a comma-separated recipient list into trimmed, distinct, non-empty numbers and asks the
 * Telephony provider for the thread id of that set.
 */
package cn.beldavel.android.contact;

import android.content.Context;
import android.provider.Telephony;

import java.util.HashSet;
import java.util.Set;

/**
 * 短信会话。
 */
public final class SmsThreads {

	/**
	 * 取得收件人（逗号分隔的号码）对应的短信会话ID，没有时由短信库新建。
	 */
	public static Long getThreadId(Context context, String phoneNumbers) {
		// The set drops repeats, so "123, 123," becomes {"123"}; a null phoneNumbers throws
		// NullPointerException at split.
		Set<String> recipients = new HashSet<String>();
		for (String number : phoneNumbers.split(",")) {
			// Blank pieces, such as those from a trailing comma, are skipped.
			if (number.trim().length() > 0) {
				recipients.add(number.trim());
			}
		}
		return Telephony.Threads.getOrCreateThreadId(context, recipients);
	}
}
