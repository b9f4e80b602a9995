/*
 * Lists three supported languages, English, Simplified Chinese and Taiwan Chinese, each paired
 * with a numeric id from 1 to 3 and a Locale.
 */
package cn.beldavel.android.device;

import java.util.Locale;

/**
 *
 * 语言列表
 *
 * 英语,简体中文,繁体中文
 *
 *
 */
public enum Language {

	ENGLISH(1, Locale.ENGLISH),

	SIMPLIFIED_CHINESE(2, Locale.SIMPLIFIED_CHINESE),

	TAIWAN(3, Locale.TAIWAN);

	private int id;

	private java.util.Locale locale;

	private Language(int id, java.util.Locale locale) {
		this.id = id;
		this.locale = locale;
	}

	public int getId() {
		return id;
	}
}
