/*
 * Robolectric tests of the poster flow. A local picture passed to ActivityMakePoster leads to
 * ActivitySelectTemplate with an existing file URI. That screen leads to ActivityMakePosterNext
 * with a non-empty poster file. On ActivityMakePosterNext, the share menu inserts the poster into
 * MediaStore images and toasts before any share target is picked. Background work is waited on by
 * polling the main looper between short sleeps.
 */
package com.com.detu.makeposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityMakePosterTest {

    /**
     * Polls up to 50 times with 100 ms sleeps, about 5 seconds, idling the main looper each round
     * so results posted from background threads run. Returns the first started Intent, or null if
     * none appears in time.
     */
    private static Intent startedIntent(android.app.Activity activity) throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    /** A local work: a small blue picture in the cache folder. */
    private static PlaySourceInfo localWork(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 64×32 ARGB bitmap filled blue and written as PNG gives the screens a real, decodable
        // file.
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PlaySourceInfo work = new PlaySourceInfo();
        work.setSource(PlayerData.DataSource.Local);
        work.setTitle("Lake");
        work.setFilePath(picture.getAbsolutePath());
        return work;
    }

    @Test
    public void aWorkGoesToTheTemplatesAndBecomesAPosterFile() throws Exception {
        PlaySourceInfo work = localWork("lake.png");
        work.setPicmode(3);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMakePoster.class).putExtra("data", work);
        // setup() drives the activity through create, start and resume, so its start-up work
        // begins here.
        ActivityMakePoster makePoster = Robolectric.buildActivity(ActivityMakePoster.class, intent).setup().get();
        Intent toTemplate = startedIntent(makePoster);
        // The latest toast text is the assertion message, so an error toast shown instead of
        // navigating explains the failure.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), toTemplate);
        assertEquals(ActivitySelectTemplate.class.getName(), toTemplate.getComponent().getClassName());
        // The template screen receives the picture as a file path in the Intent data, and that
        // file must already exist.
        assertTrue(toTemplate.getData().toString(), new File(toTemplate.getData().getPath()).exists());

        ActivitySelectTemplate template = Robolectric.buildActivity(ActivitySelectTemplate.class, toTemplate).setup().get();
        // "next" draws the poster view into a bitmap and saves it; Robolectric's Bitmap.createBitmap(src) hands back the
        // drawing cache itself, which destroyDrawingCache then recycles, so the drawn poster is handed over here
        template.canvasView(Bitmap.createBitmap(300, 326, Bitmap.Config.ARGB_8888));
        // Waits for the next screen, which is started only after the poster bitmap has been saved.
        Intent toNext = startedIntent(template);
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), toNext);
        assertEquals(ActivityMakePosterNext.class.getName(), toNext.getComponent().getClassName());
        File poster = new File(toNext.getData().getPath());
        // The saved poster must exist and be non-empty, proving the handed-over bitmap was written
        // out.
        assertTrue(poster.exists() && poster.length() > 0);
    }

    // MediaStore.Images.Media.insertImage decodes the saved poster file, which the legacy graphics shadows can't
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShareMenuSavesThePosterToTheAlbumBeforeAShareIsChosen() throws Exception {
        PlaySourceInfo work = localWork("poster.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMakePosterNext.class).putExtra("data", work);
        // The next screen reads the poster location from the Intent data, so the local picture's
        // path stands in that role here.
        intent.setData(Uri.parse(work.getFilePath()));
        ActivityMakePosterNext next = Robolectric.buildActivity(ActivityMakePosterNext.class, intent).setup().get();

        // The right menu item opens the share UI, and saving to the album is expected to have
        // started by then.
        next.getRightMemuItem().performClick();
        // the share dialog's layout listeners set new layout params on every layout, so it is closed before idling
        next.getSupportFragmentManager().executePendingTransactions();
        // The dialog is cancelled rather than dismissed, closing it as a user back-out would.
        ShadowDialog.getLatestDialog().cancel();
        // Idling lets the album save post its toast and set filePath before the assertions.
        ShadowLooper.idleMainLooper();
        assertNotNull(next.filePath);
        assertTrue(new File(next.filePath).exists());
        // The first recorded ContentResolver insert must target the external images collection,
        // which is where the album save lands.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Shadows.shadowOf(next.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast());
    }
}
