/*
 * Drives ActivityPlayer under Robolectric. Each test builds works with work(), hands the list to
 * the shared PlayerPlayDataListManager singleton and starts the activity at a chosen position. It
 * then checks what the screen shows or what a fragment callback changes. The list lives in that
 * singleton, so it must be set before the activity is built. The VR countdown test repeats
 * open()'s steps by hand to keep the ActivityController for the later lifecycle calls. The last
 * test reads the generated router group and checks that "/player/play" leads to ActivityPlayer.
 */
package com.lanlevan.vr.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$player;
import com.lanlevan.download.FileDownloader;
import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityPlayerTest {

    /**
     * Builds a network-source work whose XML holds one scene and uses a file: URI for the scene
     * image. The title goes raw into a single-quoted attribute, so titles passed here must not
     * contain quotes or XML markup.
     */
    private static PlaySourceInfo work(String title, int picMode) {
        PlaySourceInfo work = new PlaySourceInfo();
        work.setSource(PlayerData.DataSource.Net);
        work.setTitle(title);
        work.setPicmode(picMode);
        work.setXmlContent("<DetuVr><settings init='p'/><scenes><scene name='p' title='" + title + "'><image type='sphere' url='file:///none.jpg'/></scene></scenes></DetuVr>");
        return work;
    }

    /**
     * Initialises FileDownloader, TasksManager and PanoPlayer against the test application. It
     * then stores the list in the singleton and passes the start index under the "player_position"
     * extra. setup() takes the activity through create, start and resume.
     */
    private static ActivityPlayer open(ArrayList<PlaySourceInfo> list, int position) {
        FileDownloader.init(RuntimeEnvironment.getApplication());
        TasksManager.init(RuntimeEnvironment.getApplication());
        com.player.panoplayer.PanoPlayer.init(RuntimeEnvironment.getApplication());
        PlayerPlayDataListManager.getInstance().setPlayerPlayData(list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayer.class).putExtra("player_position", position);
        ActivityPlayer activity = Robolectric.buildActivity(ActivityPlayer.class, intent).setup().get();
        // Runs the work posted during setup, so title and views are filled before the callers
        // assert on them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void playsTheChosenWorkAndNextMovesToTheOther() {
        ArrayList<PlaySourceInfo> list = new ArrayList<>();
        list.add(work("Lake", 3));
        list.add(work("Hill", 3));
        // Position 1 starts on "Hill", the second work; the title must match in both the menu item
        // and tv_title.
        ActivityPlayer activity = open(list, 1);
        assertEquals("Hill", activity.getTitleMenuItem().getLabelView().getText().toString());
        assertEquals("Hill", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // With two works, moving on from index 1 leads to index 0, so the title is expected to
        // become "Lake".
        activity.fragment.onCountDown(1);
        assertEquals("Lake", activity.getTitleMenuItem().getLabelView().getText().toString());
    }

    @Test
    public void aLocalWorkShowsTheSetCardButton() {
        ArrayList<PlaySourceInfo> list = new ArrayList<>();
        PlaySourceInfo local = work("Mine", 3);
        // Switching the source to Local is the only change from the default work, and it must make
        // btnSetCard appear.
        local.setSource(PlayerData.DataSource.Local);
        list.add(local);
        ActivityPlayer activity = open(list, 0);
        assertNotNull(activity.findViewById(R.id.btnSetCard));
    }

    @Test
    public void theDownloadButtonAddsADownloadTask() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fakes a connected Wi-Fi network before the activity starts, so the download path sees
        // Wi-Fi as active.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ArrayList<PlaySourceInfo> list = new ArrayList<>();
        PlaySourceInfo net = work("Lake", 3);
        net.setId(7);
        net.setThumburl("http://127.0.0.1:1/lake-thumb.jpg");
        net.setOriginal("http://127.0.0.1:1/lake.jpg");
        list.add(net);
        ActivityPlayer activity = open(list, 0);
        // TasksManager.getImpl() holds shared state, so the check compares against the count taken
        // here rather than a fixed number.
        int before = TasksManager.getImpl().getAllTasks().size();
        // A DTDialog with a blank view is shown and passed as the dialog argument of onDialogEvent
        // with event 10. The test expects that event to add exactly one task.
        com.lanlevan.module.dialog.DTDialog menu = new com.lanlevan.module.dialog.DTDialog(activity);
        menu.setView(new android.view.View(activity)).show();
        ShadowLooper.idleMainLooper();
        activity.fragment.onDialogEvent(10, menu);
        assertEquals(before + 1, TasksManager.getImpl().getAllTasks().size());
    }

    @Test
    public void theQualityPopupChangesTheChosenQuality() {
        ArrayList<PlaySourceInfo> list = new ArrayList<>();
        PlaySourceInfo video = work("Concert", 6);
        video.setMax_quality(4);
        list.add(video);
        ActivityPlayer activity = open(list, 0);
        // The quality popup is opened twice. The first opening picks radioButton_2. The second
        // builds the popup again, and its radioButton_2 must come up checked, so the choice has to
        // be kept by the activity.
        activity.findViewById(R.id.rl_Quality).performClick();
        // getLatestPopupWindow returns the most recently shown popup, so each lookup must follow
        // the click that opened it.
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.radioButton_2).performClick();
        activity.findViewById(R.id.rl_Quality).performClick();
        android.widget.RadioButton chosen = (android.widget.RadioButton) Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.radioButton_2);
        assertTrue(chosen.isChecked());
    }

    @Test
    public void leavingThePlayerDuringTheVrCountdownDoesNotCrash() {
        // The gyroscope feature is set before PanoPlayer.init and before the activity is created,
        // so both see a device that has one.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        com.player.panoplayer.PanoPlayer.init(RuntimeEnvironment.getApplication());
        ArrayList<PlaySourceInfo> list = new ArrayList<>();
        list.add(work("Concert", 6));
        PlayerPlayDataListManager.getInstance().setPlayerPlayData(list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayer.class).putExtra("player_position", 0);
        // Keeps the ActivityController instead of calling open(), because the test must drive
        // pause, stop and destroy itself.
        ActivityController<ActivityPlayer> controller = Robolectric.buildActivity(ActivityPlayer.class, intent).setup();
        ShadowLooper.idleMainLooper();

        controller.get().findViewById(R.id.player_module_vr).performClick();
        // The VR click must show vrModeWaite; the activity is then torn down while that wait view
        // is still up.
        assertEquals(android.view.View.VISIBLE, controller.get().findViewById(R.id.vrModeWaite).getVisibility());
        controller.pause().stop().destroy();
        // Advancing the main looper six seconds runs any delayed callbacks posted before
        // destruction. With no assertion after it, the test passes as long as none of them throws.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void routePlayerPlayIsTheActivity() {
        Map<String, RouteMeta> atlas = new HashMap<>();
        // The generated group class fills the map with its routes; the lookup key must match the
        // path exactly.
        new ARouter$$Group$$player().loadInto(atlas);
        assertEquals(ActivityPlayer.class, atlas.get("/player/play").getDestination());
    }
}
