/*
 * Robolectric tests for sharing through system intents with SysShare. Each test inserts a row into
 * the shadow media library, reads its DATA column as a file path, and shares a DTShareContent
 * built on that path. The started activity is read from the activity's shadow, and failures are
 * caught by a Result callback.
 */
package com.lanlevan.dtshare.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysShareTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Keeps the last error and content a DTShareCallback reported. A fresh instance is made for
     * each case so an earlier error cannot leak into a later assert.
     */
    private static class Result implements DTShareCallback {
        Error error;
        DTShareContent content;

        @Override
        public void shareFinished(DTShareContent content) {
            this.content = content;
        }

        @Override
        public void shareFailed(Error error, DTShareContent content) {
            this.error = error;
            this.content = content;
        }
    }

    /** a file of the media library (the player shares the file it shows): its content Uri */
    private Uri libraryFile(Uri table, String name, String mime) {
        // Only DISPLAY_NAME and MIME_TYPE are given. The returned content Uri of the new row is
        // what a share is expected to carry.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        return activity.getContentResolver().insert(table, values);
    }

    private String pathOf(Uri uri) {
        // Only the DATA column is requested, so getString(0) is the file path stored for the row.
        // moveToFirst must run before it is read.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    @Test
    public void shareWithOthersSendsTheFileContentUri() {
        Uri picture = libraryFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "pano.jpg", "image/jpeg");

        // The callback is null, so this case checks only the started intent.
        SysShare.shareWithOthers(activity, new DTShareContent(ShareMedia.NULL, pathOf(picture)), null);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(picture, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareWithAMissingAppOrNoFileFailsWithoutStartingAnything() {
        Uri video = libraryFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4");
        DTShareContent content = new DTShareContent(ShareMedia.NULL, pathOf(video));
        Result result = new Result();
        // Nothing is installed in the test's package manager, so the share fails with UNINSTALL
        // and hands back the same content object.
        SysShare.shareWithYouTube(activity, content, result);
        assertEquals(DTShareCallback.Error.UNINSTALL, result.error);
        assertSame(content, result.content);

        result = new Result();
        // An empty path fails with ERROR_OTHERS, and no activity is started for it.
        SysShare.shareWithOthers(activity, new DTShareContent(ShareMedia.NULL, ""), result);
        assertEquals(DTShareCallback.Error.ERROR_OTHERS, result.error);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
