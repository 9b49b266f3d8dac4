/*
 * Robolectric tests for MediaMetaManager writing EXIF tags. One test writes TAG_MAKE into a tiny
 * JPEG in a temporary folder and reads it back with ExifInterface. The other checks that a missing
 * file or an empty item list makes the setters return false.
 */
package com.lanlevan.mediameta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MediaMetaManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // smallest JPEG the EXIF reader accepts: SOI, a start-of-scan segment, EOI
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xDA, 0, 2, 0, (byte) 0xFF, (byte) 0xD9};

    /**
     * Builds a MetaItem by setting its key and value fields directly.
     */
    private static MetaItem item(String key, String value) {
        MetaItem item = new MetaItem();
        item.key = key;
        item.value = value;
        return item;
    }

    @Test
    public void pictureExifIsWrittenIntoTheFile() throws Exception {
        File jpg = folder.newFile("pano.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(JPEG);
        }
        // setPictureExif reports success, and a new ExifInterface on the same path reads the tag
        // back, so it was saved to the file itself.
        assertTrue(MediaMetaManager.getInstance().setPictureExif(jpg.getAbsolutePath(), item(ExifInterface.TAG_MAKE, "Twin")));
        assertEquals("Twin", new ExifInterface(jpg.getAbsolutePath()).getAttribute(ExifInterface.TAG_MAKE));
    }

    @Test
    public void exifOfAMissingFileOrNoItemsFails() {
        assertFalse(MediaMetaManager.getInstance().setPictureExif(new File(folder.getRoot(), "none.jpg").getAbsolutePath(), item(ExifInterface.TAG_MAKE, "Twin")));
        // An empty item list fails even for a path that was never created.
        assertFalse(MediaMetaManager.getInstance().setPictureExifs("/x.jpg", Collections.<MetaItem>emptyList()));
    }
}
