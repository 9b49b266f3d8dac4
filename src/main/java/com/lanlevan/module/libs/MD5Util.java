/*
 * Computes MD5 digests of a UTF-8 string or of a file's bytes and renders them as 32 lowercase hex
 * characters. Both methods return "" after logging when hashing fails.
 */
package com.lanlevan.module.libs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 字符串的 MD5 (32位小写)
     */
    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text throws inside the try and also yields "".
            md.update(text.getBytes("UTF-8"));
            return toHexString(md.digest());
        } catch (Exception e) {
            LogUtil.e("MD5Util", e);
        }
        return "";
    }

    /**
     * 文件内容的 MD5
     */
    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Feeds the digest in 8 KB chunks until the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            return toHexString(md.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtil.e("MD5Util", e);
        } finally {
            // The stream is closed on both success and failure, and errors on close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte yields two characters, high nibble first; for example, byte 0xAB (-85)
            // gives 'a' then 'b'. The masks keep the sign extension of negative bytes out of the
            // index.
            sb.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
