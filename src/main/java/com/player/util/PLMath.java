/*
 * Parses trimmed strings into numbers. The int and float parsers turn bad or null input into a
 * checked ParseException at offset 0. string2Long lets NumberFormatException or
 * NullPointerException propagate.
 */
package com.player.util;

import java.text.ParseException;

/**
 * 字符串转数值
 */
public class PLMath {

    public static int string2Int(String value) throws ParseException {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new ParseException("not an integer: " + value, 0);
        }
    }

    public static float string2Float(String value) throws ParseException {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new ParseException("not a number: " + value, 0);
        }
    }

    public static long string2Long(String value) {
        return Long.parseLong(value.trim());
    }
}
