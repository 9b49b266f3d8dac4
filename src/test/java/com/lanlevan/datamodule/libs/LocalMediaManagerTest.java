/*
 * Registers an in-memory content provider under the media store authority, fills it with image and
 * video rows backed by real files, and runs the LocalMediaManager scan. The scan reports all
 * usable files to one callback and panoramas to another. The test polls the main looper until the
 * all-files callback has delivered. It then checks that rows whose files are missing or hidden are
 * left out, that only the 2:1 files count as panoramas, and the picmode and time of each.
 */
package com.lanlevan.datamodule.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanlevan.module.net.player.FileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store: rows inserted per content uri, handed back on query. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows are kept per content uri, so images and videos form separate tables and ids count
         * from 1 in each.
         */
        private final Map<Uri, List<ContentValues>> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (!rows.containsKey(uri)) {
                rows.put(uri, new ArrayList<ContentValues>());
            }
            // The id is one more than the number of rows already under this uri: the first image
            // gets 1, the second 2, and the first video also 1.
            values.put(MediaStore.MediaColumns._ID, rows.get(uri).size() + 1);
            rows.get(uri).add(values);
            // Returns the new row's uri, for example the images uri with "/1" appended.
            return Uri.withAppendedPath(uri, values.getAsString(MediaStore.MediaColumns._ID));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // An unknown uri yields an empty cursor with no columns.
            List<ContentValues> list = rows.containsKey(uri) ? rows.get(uri) : new ArrayList<ContentValues>();
            // Projection, selection, arguments and sort order are ignored. Every row comes back
            // with the union of all keys seen, in first-seen order, and a row lacking a column
            // gets null there.
            Set<String> columns = new LinkedHashSet<>();
            for (ContentValues values : list) {
                columns.addAll(values.keySet());
            }
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            for (ContentValues values : list) {
                Object[] row = new Object[columns.size()];
                int i = 0;
                for (String column : columns) {
                    row[i++] = values.get(column);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private File addMedia(Uri uri, String name, int width, int height, long seconds) throws Exception {
        // Each row points at a real file in the temporary folder, so the file really exists unless
        // a test deletes it.
        File file = folder.newFile(name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        // Dates are stored in seconds; the scan's reported time comes out in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_ADDED, seconds);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);
        // Every row gets a duration, images included, so the two kinds are not told apart by a
        // missing column.
        values.put(MediaStore.Video.Media.DURATION, 1000);
        // The insert goes through the app's resolver to whichever provider owns the media
        // authority, so that provider must be set up first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        return file;
    }

    @Test
    public void scanFindsImagesAndVideosAndReportsTheTwoToOneOnesAsPanoramas() throws Exception {
        // "media" is the media store authority, so the standard images and videos uris resolve to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // 4000 by 2000 is exactly 2:1.
        File panoJpg = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "pano.jpg", 4000, 2000, 1500000000L);
        // 400 by 300 is 4:3, so this image is listed but not as a panorama.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "flat.jpg", 400, 300, 1500000001L);
        // 3840 by 1920 is again 2:1, while 1920 by 1080 below is 16:9.
        File panoMp4 = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "pano.mp4", 3840, 1920, 1500000002L);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "flat.mp4", 1920, 1080, 1500000003L);
        // rows the store still lists but that are gone or hidden are left out
        assertTrue(addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "gone.jpg", 4000, 2000, 1500000004L).delete());
        // A name starting with a dot counts as hidden.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ".hidden.jpg", 4000, 2000, 1500000005L);

        final List<FileInfo> panos = new ArrayList<>();
        final List<FileInfo> all = new ArrayList<>();
        // init must run before get.
        LocalMediaManager.init(RuntimeEnvironment.getApplication());
        // Panoramas arrive through scanMediaFinished and the full list through
        // scanAllMediaFinished; the progress callbacks are ignored.
        LocalMediaManager.get().regesterCallBack(new LocalMediaManager.MediaScanCallBack() {
            @Override
            public void scanMediaFinished(List<FileInfo> datas) {
                panos.addAll(datas);
            }

            @Override
            public void scanMedidaProgress(FileInfo object) {
            }
        }).registerAllCallBack(new LocalMediaManager.MediaAllScanCallBack() {
            @Override
            public void scanAllMediaFinished(List<FileInfo> allDatas) {
                all.addAll(allDatas);
            }

            @Override
            public void scanAllMediaProgress(FileInfo object) {
            }
        }).sacnAllMediaFile(false);

        // Polls up to 500 rounds of 10 ms, about five seconds, idling the main looper so callbacks
        // posted there run.
        for (int i = 0; i < 500 && all.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Six rows minus the deleted file and the hidden file leave four.
        assertEquals(4, all.size());
        assertEquals(2, panos.size());
        Set<String> panoPaths = new LinkedHashSet<>();
        for (FileInfo info : panos) {
            panoPaths.add(info.getFilePath());
        }
        assertTrue(panoPaths.contains(panoJpg.getAbsolutePath()));
        assertTrue(panoPaths.contains(panoMp4.getAbsolutePath()));
        for (FileInfo info : panos) {
            if (info.getFilePath().equals(panoJpg.getAbsolutePath())) {
                // The image panorama gets picmode 3, and its time is the stored 1500000000 seconds
                // times 1000.
                assertEquals(3, info.getPicmode());
                assertEquals(1500000000000L, info.getTime());
            } else {
                // The other panorama is the video, with picmode 6.
                assertEquals(6, info.getPicmode());
            }
        }
    }
}
