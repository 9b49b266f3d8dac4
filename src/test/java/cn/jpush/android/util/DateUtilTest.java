package cn.jpush.android.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtilTest {

    @Test
    public void currentDateIsTodayWithTheTime() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String date = DateUtil.getCurrentDate();

        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(date, date.startsWith(today));
    }
}
