/*
 * Checks a file against an expected hex digest. verifyFileMd5 passes a null or empty expectation
 * and rejects a missing or empty file. Otherwise md5Hex turns the bytes from computeMd5 into
 * lowercase hex, and the two strings are compared exactly, so an uppercase expected value never
 * matches.
 */
package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import cn.jpush.android.util.f;

public final class FileMd5Verifier {
	private static final String[] strings;
	// decodes the XOR-obfuscated string table
	static {
		String[] values = new String[5];
		int i = 0;
		int j = 0;
		String x = "";
		j = -1;
		String[] target;
		decode: while (true) {
			target = values;
			char chars[] = x.toCharArray();
			for (int l = 0, length = chars.length; length > l;) {
				int k = chars[l];
				int keyIndex = l % 5;
				k ^= keyIndex == 0 ? 108 : keyIndex == 1 ? 121 : keyIndex == 2 ? 38 : keyIndex != 3 ? 69
						: 61;
				chars[l++] = (char) k;
			}

			String y = (new String(chars)).intern();
			switch (j) {
			default:
				target[0] = y;
				i = 1;
				x = "";
				j = 0;
				break;

			case 0: // '\0'
				target[i] = y;
				i = 2;
				x = "";
				j = 1;
				break;

			case 1: // '\001'
				target[i] = y;
				i = 3;
				x = "";
				j = 2;
				break;

			case 2: // '\002'
				target[i] = y;
				i = 4;
				x = "!=\023"; // MD5
				j = 3;
				break;

			case 3: // '\003'
				target[i] = y;
				strings = target;
				break decode;
			}
		}
	}

	public static boolean verifyFileMd5(String fileMd5, File file) {
		new StringBuilder(strings[3]).append(fileMd5);
		f.b();
		if (fileMd5 == null || "".equals(fileMd5)) {
			new StringBuilder(strings[1]).append(fileMd5).append(strings[2]);
			f.b();
			return true;
		}
		// A zero-length file fails even when the expected value is the digest of empty input.
		if (!file.exists() || file.length() == 0L) {
			return false;
		}
		String computedMd5 = md5Hex(file);

		new StringBuilder(strings[0]).append(computedMd5);
		f.b();
		// md5Hex returns an empty string when computeMd5 yields null, so this catches read and
		// algorithm errors.
		if (computedMd5 == null || "".equals(computedMd5)) {
			f.b();
			return false;
		}
		if (!computedMd5.equals(fileMd5)) {
			f.b();
			return false;
		} else {
			f.b();
			return true;
		}
	}

	private static byte[] computeMd5(File file) {
		InputStream stream = null;
		try {
			stream = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			// The algorithm name comes from strings[4]; an unknown name throws, and the method
			// returns null.
			MessageDigest digest = MessageDigest.getInstance(strings[4]);
			int read;
			do {
				// Only positive counts are hashed, and the loop ends when read returns -1 at end
				// of file.
				read = stream.read(buffer);
				if (read > 0)
					digest.update(buffer, 0, read);
			} while (read != -1);
			return digest.digest();
		} catch (Exception e) {
			f.g();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ioe) {
					f.g();
					return null;
				}
			}
		}
	}

	private static String md5Hex(File file) {
		String result = "";
		byte digest[] = computeMd5(file);
		if (digest != null && digest.length > 0) {
			for (int i = 0; i < digest.length; i++) {
				// Adding 256 forces three hex digits, so substring(1) keeps a zero-padded pair:
				// byte 0x0a gives 266, "10a", then "0a", and byte -1 gives 511, "1ff", then "ff".
				String hex = Integer.toString((digest[i] & 0xff) + 256, 16);
				result += hex.substring(1);
			}

		}
		return result;
	}
}
