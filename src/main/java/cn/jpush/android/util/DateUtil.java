/*
 * Formats the current time as text using a pattern decoded once by the static block, which also
 * fills the public dateText field. A new SimpleDateFormat is built on every call, so concurrent
 * callers share no formatter state.
 */
package cn.jpush.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
	private static String datePattern;
	public static String dateText;

	// decodes the XOR-obfuscated strings
	static {
		String x, y;
		int l = 0;
		x = "~H_\037\032J|\013\002S'yn\\Zj\013U\025"; // yyyy-MM-dd HH:mm:ss
		l = -1;
		decode: do {
			char chars[] = x.toCharArray();
			for (int j = 0, length = chars.length; length > j;) {
				int i = chars[j];
				int keyIndex = j % 5;
				i ^= keyIndex == 0 ? 7 : keyIndex == 1 ? 49 : keyIndex == 2 ? 38 : keyIndex != 3 ? 55
						: 102;
				chars[j++] = (char) i;
			}

			y = (new String(chars)).intern();
			switch (l) {
			default:
				datePattern = y;
				x = "";
				l = 0;
				break;

			case 0: // '\0'
				dateText = y;
				break decode;
			}
		} while (true);
	}

	public DateUtil() {
	}

	public static String getCurrentDate() {
		return (new SimpleDateFormat(datePattern))
				.format(new Date());
	}
}
