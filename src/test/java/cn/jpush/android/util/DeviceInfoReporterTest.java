/*
 * Robolectric tests for DeviceInfoReporter. They check that a saved registration id survives a
 * device-info report, and that a report is appended as one JSON line to the queue file in the
 * app's files directory. They also check that a second report is skipped when the saved device
 * info is unchanged and the in-memory cache has been cleared.
 */
package cn.jpush.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "fr-rFR")
    public void keepsTheRegistrationIdAcrossADeviceInfoReport() throws Exception {
        DeviceInfoReporter.saveRegistrationId(context, "reg-7");
        DeviceInfoReporter.reportDeviceInfo(context);

        assertEquals("reg-7", DeviceInfoReporter.getCachedRegistrationId(context));
        List<String> reports = Files.readAllLines(new File(context.getFilesDir(), i.QUEUE_FILE).toPath(), StandardCharsets.UTF_8);
        // Only the last line is read because the queue file may already hold earlier reports.
        JSONObject report = new JSONObject(reports.get(reports.size() - 1));
        assertEquals("device_info", report.getString("type"));
        assertEquals("fr_FR", report.getString("language"));
        assertEquals(android.os.Build.MODEL, report.getString("model"));
        assertTrue(report.has("itime"));
    }

    @Test
    public void aNewProcessWithTheSameDeviceInfoSavedDoesNotReportItAgain() throws Exception {
        File queue = new File(context.getFilesDir(), i.QUEUE_FILE);
        // deviceInfoCache is a static field, so it is cleared by reflection to make the reporter
        // behave as in a freshly started process.
        Field cache = DeviceInfoReporter.class.getDeclaredField("deviceInfoCache");
        cache.setAccessible(true);
        cache.set(null, null);
        DeviceInfoReporter.reportDeviceInfo(context);
        // The line count after the first report is the baseline that the second report must leave
        // unchanged.
        int reported = Files.readAllLines(queue.toPath(), StandardCharsets.UTF_8).size();

        cache.set(null, null);
        DeviceInfoReporter.reportDeviceInfo(context);

        // Equal counts mean the second report found matching device info already saved and
        // appended nothing.
        assertEquals(reported, Files.readAllLines(queue.toPath(), StandardCharsets.UTF_8).size());
    }
}
