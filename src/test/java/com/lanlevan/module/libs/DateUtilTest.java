/*
 * Checks DateUtil's two duration formats on 25 h 2 min 3 s, and its conversion of a date-time
 * string to a dotted date.
 */
package com.lanlevan.module.libs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void countdownAndPlayTimeAreFormatted() {
        // (25*60 + 2) = 1502 minutes, *60 + 3 = 90,123 s, *1000 = 90,123,000 ms.
        long ms = ((25 * 60 + 2) * 60 + 3) * 1000L;
        assertEquals("25 : 02 : 03", DateUtil.formatDuring(ms));
        // Minutes are not carried into hours here, so 25 h 2 min shows as 1502.
        assertEquals("1502 : 03", DateUtil.formatDuringMMss(ms));
        assertEquals("2017.05.04", DateUtil.yyyy_MM_dd_HH_mm_ss2yyyy_MM_dd("2017-05-04 10:11:12"));
    }
}
