/*
 * Robolectric tests of MYUpload with a saved logged-in user. Uploading a tour with an empty id
 * stores its JSON as a template and adds one record. Re-uploading with that record's id only
 * renames it. A storage sign that the server never issued makes the upload fail with the storage's
 * message.
 */
package com.lanlevan.panoediter.editer;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.panoediter.data.net.DetuVrPanoData;
import com.lanlevan.uploader.UploaderTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class MYUploadTest {
    /**
     * A tour of two scenes; the added record's thumb is expected to come from the first scene,
     * 101.
     */
    static final String TOUR = "{\"name\":\"Harbour\",\"little_planet_start\":true,\"scenes\":["
            + "{\"ID\":\"101\",\"width\":\"4000\",\"height\":\"2000\",\"thumb\":\"http://media.example/101/thumb.jpg\",\"name\":\"West Lake at dawn\"},"
            + "{\"ID\":\"104\",\"width\":\"4000\",\"height\":\"2000\",\"thumb\":\"http://media.example/104/thumb.jpg\",\"name\":\"Mountain pass\"}]}";

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Saving a user before each test gives the uploads an identity to send.
     */
    @Before
    public void logIn() throws Exception {
        NetIdentity.saveUserInfo(GsonUtil.createFromJsonString(
                "{\"userid\":\"1001\",\"usercode\":\"5f2b7c9e41d04a8c\",\"nickname\":\"Lan\",\"domainname\":\"lan\"}",
                MineDetailInfo.class));
        // the uploader is a process-wide singleton whose upload host was set by an earlier test's server
        Field instance = MYUpload.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton makes the next getInstance build an uploader against this test's
        // server.
        instance.set(null, null);
    }

    @Test
    public void aNewTourGoesToStorageAndIsAddedThenAnEditSetsItsNameOnTheSameRecord() throws Exception {
        // An empty id asks for a new record to be added.
        DetuVrPanoData added = upload("Harbour walk", "");

        // The server's store holds the added records, and the first is the one just made.
        JsonObject held = stub.server().getStore().manyous.get(0);
        assertEquals("Harbour walk", held.get("name").getAsString());
        assertEquals("http://media.example/101/thumb.jpg", held.get("thumb").getAsString());
        assertEquals(added.getTemplate(), held.get("template").getAsString());
        try (Scanner template = new Scanner(new URL(added.getTemplate()).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream, so the stored template must
            // equal TOUR byte for byte.
            assertEquals(TOUR, template.useDelimiter("\\A").next());
        }

        // Passing the added id edits that record instead of creating another.
        DetuVrPanoData edited = upload("Harbour by night", added.getId());

        assertEquals(added.getId(), edited.getId());
        // Still one record, so the edit changed the same record rather than adding one.
        assertEquals(1, stub.server().getStore().manyous.size());
        assertEquals("Harbour by night", stub.server().getStore().manyous.get(0).get("name").getAsString());
    }

    @Test
    public void aTourTheStorageRefusesIsReportedAsAFailedUpload() throws Exception {
        // The helper makes the storage refuse the upload with a sign it did not issue, scoped to
        // manyou.
        UploaderTest.serveASignTheStorageNeverMade(stub, "manyou");

        final AtomicReference<String> failed = new AtomicReference<>();
        MYUpload.getInstance(RuntimeEnvironment.getApplication()).StartUpload(TOUR, "Harbour walk", "")
                .setMyUploadCallback(new MYUploadCallback() {
                    @Override
                    public void onUploadSuccess(String jsonString) {
                    }

                    @Override
                    public void onUploadFailed(String message, boolean picsIsFinished) {
                        failed.set(message);
                    }

                    @Override
                    public void onUploadPicsFinished(boolean isFinished, String uploadfileInfoData) {
                    }
                });
        StubServerRule.await(() -> failed.get() != null);
        // The message the storage gave back, bad token, reaches onUploadFailed unchanged.
        assertEquals("bad token", failed.get());
    }

    /**
     * Starts an upload, waits for onUploadSuccess, and parses the returned JSON into the tour's
     * record.
     */
    private DetuVrPanoData upload(String name, String setManyouId) throws Exception {
        final AtomicReference<String> uploaded = new AtomicReference<>();
        MYUpload.getInstance(RuntimeEnvironment.getApplication()).StartUpload(TOUR, name, setManyouId)
                .setMyUploadCallback(new MYUploadCallback() {
                    @Override
                    public void onUploadSuccess(String jsonString) {
                        uploaded.set(jsonString);
                    }

                    @Override
                    public void onUploadFailed(String message, boolean picsIsFinished) {
                    }

                    @Override
                    public void onUploadPicsFinished(boolean isFinished, String uploadfileInfoData) {
                    }
                });
        StubServerRule.await(() -> uploaded.get() != null);
        return GsonUtil.createFromJsonString(uploaded.get(), DetuVrPanoData.class);
    }
}
