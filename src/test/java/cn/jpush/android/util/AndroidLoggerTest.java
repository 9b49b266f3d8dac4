package cn.jpush.android.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {

    @Test
    public void eachCallReachesLogcatAtItsLevel() {
        ag logger = new AndroidLogger();
        logger.a("T", "verbose");
        logger.b("T", "debug");
        logger.c("T", "info");
        logger.d("T", "warn");
        logger.e("T", "error", new IllegalStateException());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        for (int k = 0; k < levels.length; k++) {
            assertEquals(levels[k], logs.get(k).type);
        }
        assertEquals("error", logs.get(4).msg);
    }
}
