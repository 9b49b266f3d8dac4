/*
 * Tests uploads against the stub server: a sign fetched through NetXiTieSign and then a Qiniu put,
 * for a small file and for a file over the put threshold, a rejected forged token, and the app's
 * own upload queue for a logged-in user. Listener callbacks fill the uploaded and failed lists,
 * and awaitUploaded waits until either list has an entry. writePicture fills the picture field
 * with seeded random bytes and saves them to the cache directory; later the tests read the stored
 * file back from the stub and compare it byte for byte.
 */
package com.lanlevan.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.sign.DataSign;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class UploaderTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * 100 KB is below the 512 KB put threshold that SignedUpload configures, so by default the
     * file goes up in a single put; a test may swap in a larger array before writePicture runs.
     */
    private byte[] picture = new byte[100 * 1024];
    private final List<FileInfo> uploaded = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();
    /**
     * Only success and failure are recorded; list and progress changes are ignored.
     */
    private final UploadStateChangedListener listener = new UploadStateChangedListener() {
        @Override
        public void onUploadListChanged() {
        }

        @Override
        public void onUploadFailure(FileInfo fileInfo, int errorCode, String msg) {
            failed.add(msg);
        }

        @Override
        public void onUploadSuccess(FileInfo fileInfo) {
            uploaded.add(fileInfo);
        }

        @Override
        public void onUploadProgress(FileInfo fileInfo) {
        }
    };

    @Test
    public void uploaderGetsAXitieSignAndTheServerHoldsTheFile() throws Exception {
        FileInfo info = writePicture("invitation.jpg");

        SignedUpload upload = new SignedUpload(RuntimeEnvironment.getApplication());
        upload.addListener(listener);
        upload.start(info);
        awaitUploaded();

        // Checks the state the uploader leaves on the FileInfo it reports, which is expected to be
        // 8 after success.
        assertEquals(8, uploaded.get(0).getFileState());
        assertTrue(upload.key.startsWith("xitie/"));
        // Downloads the file from the URL the storage returned and requires exactly the written
        // bytes.
        assertArrayEquals(picture, readAll(new URL(upload.url).openStream()));
    }

    @Test
    public void aPictureOverThePutThresholdArrivesWholeInBlocks() throws Exception {
        // 4,194,304 + 307,200 = 4,501,504 bytes, above the 512 KB threshold, so the resumable path
        // runs: with 256 KB chunks that is 17 full chunks plus 45,056 bytes, 18 in all. The first
        // test is then rerun on the larger array.
        picture = new byte[4 * 1024 * 1024 + 300 * 1024]; // two 4 MB blocks, sent in 256 KB chunks
        uploaderGetsAXitieSignAndTheServerHoldsTheFile();
    }

    @Test
    public void aTokenTheServerNeverSignedIsRefusedAndTheUploadFails() throws Exception {
        // Replaces the sign answer before the upload starts, so the Qiniu put carries a token the
        // storage must refuse.
        serveASignTheStorageNeverMade(stub, "xitie");

        SignedUpload upload = new SignedUpload(RuntimeEnvironment.getApplication());
        upload.addListener(listener);
        upload.start(writePicture("forged.jpg"));
        // Waits for either callback; the assertion then expects exactly one failure, with the
        // storage's message.
        StubServerRule.await(() -> !uploaded.isEmpty() || !failed.isEmpty());

        assertEquals(Arrays.asList("bad token"), failed);
    }

    @Test
    public void uploadQueueSignsAndUploadsALoggedInUsersFile() throws Exception {
        // The queue path needs a logged-in user; the stored path below uses that user's folder
        // 1001.
        StubServerRule.logIn();
        FileInfo info = writePicture("pano.jpg");

        UploadControl.init(RuntimeEnvironment.getApplication());
        Uploader uploader = UploadControl.get().getUploader().addListener(listener);
        // -1 is passed as the share target and true starts the upload at once.
        uploader.upload(info, -1, true);
        awaitUploaded();

        long uploadId = uploaded.get(0).getId();
        assertEquals(8, uploaded.get(0).getFileState());
        // The id the success callback reports must match the one the control returns for the same
        // FileInfo, and the file must be marked as uploaded.
        assertEquals(uploadId, UploadControl.get().getUploadId(info));
        assertTrue(UploadControl.get().isUploaded(info));
        assertArrayEquals(picture, readAll(new URL(stub.server().getUrl() + "/upload/1001/pano.jpg").openStream()));
    }

    private FileInfo writePicture(String name) throws Exception {
        // A fixed seed of 3 gives the same bytes on every run, and the array keeps whatever length
        // it already has.
        new Random(3).nextBytes(picture);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();
        FileInfo info = new FileInfo();
        info.setFilePath(file.getPath());
        info.setFileName(name);
        return info;
    }

    private void awaitUploaded() throws Exception {
        StubServerRule.await(() -> !uploaded.isEmpty() || !failed.isEmpty());
        // Comparing against an empty list makes a failed upload show its message in the assertion.
        assertEquals(new ArrayList<String>(), failed);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Copies in 8 KB reads until end of stream; the caller's stream is not closed here.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** An uploader as XTUpload and MYUpload are: a xitie sign, then qiniu's upload with its key and token. */
    static class SignedUpload extends Uploader implements UpCompletionHandler {
        /**
         * Kept from start so that complete, which Qiniu calls with only the key, can tell the
         * listener which file finished.
         */
        private FileInfo fileInfo;
        String key;
        String url;

        SignedUpload(Context context) {
            setContext(context);
        }

        void start(final FileInfo info) {
            fileInfo = info;
            NetXiTieSign.getSign(new JsonToDataListener<DataSign>() {
                @Override
                public void onSuccess(int code, String msg, NetData<DataSign> netData) {
                    DataSign2 sign = new DataSign2();
                    // Takes the first sign in the reply; the stored key is that sign's key plus
                    // ".jpg", so the test's "xitie/" prefix check depends on the key the server
                    // hands out.
                    sign.setKey(netData.getData().get(0).getKey());
                    sign.setToken(netData.getData().get(0).getToken());
                    Map<String, String> xVar = new HashMap<>();
                    // The custom x:usercode variable is sent empty; the true argument of
                    // UploadOptions turns on Qiniu's CRC check.
                    xVar.put("x:usercode", "");
                    getUploadManager().put(info.getFilePath(), sign.getKey() + ".jpg", sign.getToken(), SignedUpload.this,
                            new UploadOptions(xVar, null, true, null, null));
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    notifyOnFailure(info, UploadStateChangedListener.ERROR_CODE_NETWORK, error.getMessage());
                }
            });
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // On success the returned key and the url under the response's data object are kept
            // for the assertions; otherwise Qiniu's error text becomes the failure message.
            if (info.isOK()) {
                this.key = key;
                this.url = response.optJSONObject("data").optString("url");
                notifyOnOnSuccess(fileInfo);
            } else {
                notifyOnFailure(fileInfo, UploadStateChangedListener.ERROR_CODE_NETWORK, info.error);
            }
        }

        @Override
        public Configuration initConfiguration() {
            // Files at or below 512 KB go up in a single request, and larger ones go up in 256 KB
            // chunks, which is what the large-file test relies on.
            return new Configuration.Builder().chunkSize(256 * 1024).putThreshhold(512 * 1024).build();
        }

        @Override
        public void delete(long id) {
        }

        @Override
        public long getUploadId(FileInfo fileInfo) {
            return 0;
        }

        @Override
        public Long upload(FileInfo fileInfo, int share_media, boolean isStartImmediately) {
            return null;
        }

        @Override
        public void upload(List<FileInfo> fileInfoList) {
        }

        @Override
        public void retry(long id) {
        }

        @Override
        public void pause(long id) {
        }

        @Override
        public List<FileInfo> getUploadList() {
            return null;
        }

        @Override
        public boolean isUploaded(FileInfo fileInfo) {
            return false;
        }
    }

    /** the sign request hands out a token for "<folder>/forged" that the storage stand-in never signed */
    public static void serveASignTheStorageNeverMade(StubServerRule stub, String folder) {
        // The put policy scopes the token to "<folder>/forged" and is base64url-encoded into the
        // token's last part.
        String policy = "{\"scope\":\"lanlevan:" + folder + "/forged\",\"deadline\":4102444800}";
        Map<String, String> forged = new HashMap<>();
        forged.put("key", folder + "/forged");
        forged.put("token", "stub:forged:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)));
        // Overrides the stub's "xitie_token" action for this test, so every sign request gets the
        // forged key and token.
        stub.server().action("xitie_token", request -> forged);
    }
}
