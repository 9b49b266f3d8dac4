package com.lanlevan.vr.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.datamodule.libs.LocalMediaManager;
import com.lanlevan.datamodule.libs.LocalMediaManagerTest;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.makeInvitation.ActivitySelectPano;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityLoaclAlbumTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Inserts a media row pointing at an empty file. All rows share size and dates, so they differ
     * only by name and path.
     */
    private void addImage(File dir, String name) throws Exception {
        File file = new File(dir, name);
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.WIDTH, 800);
        values.put(MediaStore.MediaColumns.HEIGHT, 600);
        values.put(MediaStore.MediaColumns.DATE_ADDED, 1500000000L);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1500000000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The fragment is looked up afresh each time because choosing an album replaces it with the
     * photo list. Measure and layout make holders available.
     */
    private RecyclerView list(ActivityLoaclAlbum activity) {
        RecyclerView recyclerView = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)
                .getView().findViewById(R.id.recyclerView);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    @Test
    public void listsTheStoredImagesAndGoesOnWithThreeChosenOnly() throws Exception {
        // Registers the test media provider under "media" so the inserts below and the manager's
        // queries reach it. It must come before addImage.
        Robolectric.setupContentProvider(LocalMediaManagerTest.MediaProvider.class, "media");
        File wedding = folder.newFolder("wedding");
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            addImage(wedding, name);
        }
        // Initialised only after the four rows exist.
        LocalMediaManager.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLoaclAlbum.class)
                .putExtra("extra_is_show_choosed", true)
                .putExtra("extra_max_num", 3)
                .putExtra("extra_media_type", new String[]{"image/*"})
                .putExtra("extra_xt_info_list", new String[]{"Lan", "Mo", "t", "a", "d", "m", "", ""});
        ActivityLoaclAlbum activity = Robolectric.buildActivity(ActivityLoaclAlbum.class, intent).setup().get();

        RecyclerView albums = list(activity);
        // Albums load asynchronously. This waits up to 500 rounds of 10 ms, re-reading the list
        // each time.
        for (int i = 0; i < 500 && albums.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            albums = list(activity);
        }
        // Four images in one folder make a single album.
        assertEquals(1, albums.getAdapter().getItemCount());
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView photos = list(activity);
        assertEquals(4, photos.getAdapter().getItemCount());
        // Two picks against extra_max_num 3: going on only shows a toast and starts nothing.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.getRightMemuItem().performClick();
        assertEquals("请选择三张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The third pick. Positions 0, 2 and 3 are a, c and d, and the result keeps that order.
        photos.findViewHolderForAdapterPosition(3).itemView.performClick();
        activity.getRightMemuItem().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySelectPano.class.getName(), next.getComponent().getClassName());
        ArrayList<FileInfo> chosen = next.getParcelableArrayListExtra("extra_data");
        assertEquals(3, chosen.size());
        assertEquals(new File(wedding, "a.jpg").getAbsolutePath(), chosen.get(0).getFilePath());
        assertEquals(new File(wedding, "c.jpg").getAbsolutePath(), chosen.get(1).getFilePath());
        assertEquals(new File(wedding, "d.jpg").getAbsolutePath(), chosen.get(2).getFilePath());
        assertEquals("Lan", next.getStringArrayExtra("extra_xt_info_list")[0]);
    }
}
