package cn.beldavel.android.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * 字串工具。
 */
public final class StringUtil {

	/**
	 * 对使用{}进行占位的字符串模板进行处理，将字符串内的占位字符替换成数组值。
	 * @param template 字符串模板。
	 * @param args 参数数组。
	 * @return 处理后的字符串。
	 */
	public static String formatTemplate(String template, Object[] args) {
		for (int i = args.length - 1; i >= 0; i--) {
			template = template.replace("{" + i + "}", args[i] != null ? args[i].toString() : "null");
		}
		return template;
	}

	/**
	 * 将字符串集合通过指定分隔符连接成一个字符串。
	 * @param collection 字符串集合。
	 * @param connector 分隔符。
	 * @return 连接后的字符串。
	 */
	public static String join(Collection<String> collection, String connector) {
		if (collection == null || collection.isEmpty()) {
			return "";
		}
		Iterator<String> iter = collection.iterator();
		StringBuilder sb = new StringBuilder(iter.next());
		while (iter.hasNext()) {
			sb.append(connector).append(iter.next());
		}
		return sb.toString();
	}

	/**
	 * 判断字符串是否非空白。
	 * @param text 字符串。
	 * @return 字符串是否非空白。
	 */
	public static boolean isNotBlank(String text) {
		return text != null && !text.trim().equals("");
	}

	/**
	 * 获得字符串在GBK编码下的长度。
	 * @param content 字符串。
	 * @return GBK编码下的长度。
	 */
	public static int getGbkLength(String content) {
		int length = 0;
		try {
			length = content.getBytes("GBK").length;
		} catch (Exception e) {

		}
		return length;
	}
}
