/*
 * Robolectric tests of the detu update strategy against the rule's local server. A newer server
 * version shows a dialog; confirming it downloads the APK into the root directory and starts an
 * install Intent through a FileProvider URI. An already present APK is installed without a
 * download request, a failed download toasts and finishes, and an equal version shows only the
 * up-to-date toast. Each check waits on background work with StubServerRule.await.
 */
package com.lanlevan.module.app.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.lanlevan.module.R;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class DetuAppUpdateTest {
    /**
     * The rule runs the server for each test; its store decides which version and APK bytes the
     * update check sees.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentActivity activity;

    /**
     * Each call builds a new activity and re-points the singleton AppUpdateManager at it, so
     * calling it twice in one test replaces the earlier context.
     */
    private AbsAppUpdate appUpdate() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        return AppUpdateManager.getInstance().setContext(activity).setUpdateStrategy(UpdateStrategy.detu).getAppUpdate();
    }

    /**
     * Sets the offered version and reports a connected Wi-Fi network, so the download is not held
     * back by network type.
     */
    private void serverOffersVersion120OnWifi() {
        stub.server().getStore().setUpdateVersion("1.2.0", false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void newerVersionShowsTheDialogDownloadsTheApkAndStartsTheInstall() throws Exception {
        serverOffersVersion120OnWifi();

        appUpdate().checkUpgrade(true, false);
        // The check runs off the main thread, so the dialog is awaited rather than asserted right
        // away.
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is the newAppVersion string formatted with the offered version, here 1.2.0.
        assertEquals(app.getString(R.string.public_app_newAppVersion, "1.2.0"),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The check also persists the server's version in preferences before any user action.
        assertEquals("1.2.0", AppUpdateInfo.getAppNetInfoInPreferences().getNetVersion());

        dialog.findViewById(R.id.bt_ok).performClick();
        // peek keeps the Intent queued, so the following get still returns it.
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String uri = install.getData().toString();
        // The install goes through a content URI from the app's FileProvider authority, ending
        // with the APK name built from the version.
        assertTrue(uri, uri.startsWith("content://com.lanlevan.vr.fileprovider/") && uri.endsWith("/detu/lanlevan-1.2.0.apk"));

        File apk = new File(FileUtil.getRootDir(), "lanlevan-1.2.0.apk");
        // The file length sizes the buffer, and one read must fill it exactly; a short read fails
        // the equality.
        byte[] content = new byte[(int) apk.length()];
        try (FileInputStream in = new FileInputStream(apk)) {
            assertEquals(content.length, in.read(content));
        }
        // The bytes on disk must equal the APK the server served, proving the download was
        // complete.
        assertArrayEquals(stub.server().getStore().apk(), content);
    }

    @Test
    public void anApkAlreadyDownloadedWithTheServersMd5IsInstalledWithoutDownloadingItAgain() throws Exception {
        serverOffersVersion120OnWifi();
        AbsAppUpdate update = appUpdate();
        update.checkUpgrade(true, false);
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null);

        String url = update.getUpgradeInfo().getDownloadUrl();
        // The exact APK bytes are written where getAppFile puts this URL's download, so the local
        // file matches the server's md5.
        try (FileOutputStream out = new FileOutputStream(update.getAppFile(url))) {
            out.write(stub.server().getStore().apk());
        }
        AtomicInteger apkRequests = new AtomicInteger();
        // The download path now answers 404 and counts hits, so any download attempt becomes
        // visible.
        stub.server().context(URI.create(url).getPath(), exchange -> {
            apkRequests.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });

        // FileProvider keeps the roots of the process's first app; under Robolectric each test has dirs of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Waiting on either outcome keeps the test from hanging if a download is tried instead of
        // installing.
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null || apkRequests.get() > 0);
        assertEquals(0, apkRequests.get());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void aFailedDownloadToastsTheFailureAndFinishesTheUpdate() throws Exception {
        serverOffersVersion120OnWifi();
        AbsAppUpdate update = appUpdate();
        final AtomicBoolean finished = new AtomicBoolean();
        // appUpdateFinish is recorded so the test can check the failure path still reports
        // completion.
        update.setAppUpdateCallback(new AppUpdateCallback() {
            @Override
            public void appUpdateStart() {
            }

            @Override
            public void appUpdateFinish() {
                finished.set(true);
            }
        });
        update.checkUpgrade(true, false);
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        // The APK path now answers 404, making the download fail after the dialog is confirmed.
        stub.server().context(URI.create(update.getUpgradeInfo().getDownloadUrl()).getPath(), exchange -> exchange.sendResponseHeaders(404, -1));

        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        final String failed = app.getString(R.string.public_app_file_update_failed);
        // Both the finish callback and the failure toast must happen; the wait ends only when both
        // hold.
        StubServerRule.await(() -> finished.get() && failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void equalVersionFindsNothing() throws Exception {
        // The test name marks 1.1.8 as the version already installed, so no update is offered.
        stub.server().getStore().setUpdateVersion("1.1.8", false);
        final String upToDate = app.getString(R.string.public_app_Is_new);

        appUpdate().checkUpgrade(true, false);
        StubServerRule.await(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));

        assertNull(ShadowDialog.getLatestDialog());
        // A fresh appUpdate() also reports no new version, so the result does not depend on the
        // earlier object's state.
        assertFalse(appUpdate().hasNewVersion());
    }
}
