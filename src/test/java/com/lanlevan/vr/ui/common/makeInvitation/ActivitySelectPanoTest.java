/*
 * Drives the whole make-invitation flow against the stub server. Three works are seeded in the
 * store, a user is logged in, and three temporary photos plus eight text fields go into the
 * select-pano activity as intent extras. All three panoramas are selected and the right menu item
 * is tapped. The test waits until the web activity is started, then downloads the template XML it
 * points to. That XML must hold every text field, every work's show link and a link for each
 * uploaded photo, and the store must end with exactly one invitation.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.player.FileInfo;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.stubserver.StubServer;
import com.lanlevan.stubserver.StubStore;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.makeInvitation.webSupport.ActivityWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivitySelectPanoTest {

    @Rule
    public StubServerRule server = new StubServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads a URL's whole body as one string. The "\A" delimiter matches only at the start of
     * input, so next() returns everything. An empty body makes Scanner.next() throw.
     */
    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    @Test
    public void makingAnInvitationUploadsThePhotosAndTheFilledTemplateAndOpensIt() throws Exception {
        StubStore store = server.server().getStore();
        // Works 201 to 203 are stored with the same fields, so each should be listed and later
        // linked as .../pano/show/201, 202 and 203.
        for (int id = 201; id <= 203; id++) {
            JsonObject work = new JsonObject();
            work.addProperty("id", id);
            work.addProperty("title", "pano " + id);
            work.addProperty("picmode", 3);
            work.addProperty("syncstatus", "2");
            work.addProperty("iscanview", 1);
            work.addProperty("domainname", "lan");
            work.addProperty("thumburl", "/media/" + id + "/thumb.jpg");
            store.works.add(work);
        }
        // Saves the first stub user as the logged-in identity, as built by StubStore.publicUser.
        NetIdentity.saveUserInfo(GsonUtil.createFromJsonString(StubStore.publicUser(store.users.get(0)).toString(), MineDetailInfo.class));
        ArrayList<FileInfo> photos = new ArrayList<>();
        // Each photo is a real file with distinct content, so the upload requests can be told
        // apart on the server.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            File file = folder.newFile(name);
            Files.write(file.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
            FileInfo info = new FileInfo();
            info.setFilePath(file.getAbsolutePath());
            photos.add(info);
        }
        // Eight text fields. The loop after the XML download requires each one to appear in the
        // XML.
        String[] info = {"李雷", "韩梅梅", "2027年05月01日 12:00", "西湖饭店", "湖滨路1号", "欢迎", "13800000001", "13900000002"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectPano.class)
                .putExtra("extra_data", photos).putExtra("extra_xt_info_list", info);
        final ActivitySelectPano activity = Robolectric.buildActivity(ActivitySelectPano.class, intent).setup().get();
        final FragmentPano fragment = (FragmentPano) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The fragment fills its adapter from the server on another thread, so the test polls
        // until all three seeded works are listed.
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getAdapter().getItemCount() == 3;
            }
        });
        for (int i = 0; i < 3; i++) {
            // Clicking positions 0, 1 and 2 selects all three panoramas before the invitation is
            // made.
            fragment.onItemClickListener(i, null);
        }

        // Tapping the right menu item starts the uploads and the template build.
        activity.getRightMemuItem().performClick();
        final Intent[] web = new Intent[1];
        StubServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started;
                // Several activities may be started along the way, so every queued intent is
                // drained and only the one for ActivityWeb is kept.
                while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                    if (ActivityWeb.class.getName().equals(started.getComponent().getClassName())) {
                        web[0] = started;
                    }
                }
                return web[0] != null;
            }
        });

        String xmlUrl = web[0].getStringExtra("xml");
        // The page URL is the template's index page with the uploaded XML's URL appended as the
        // xml query parameter.
        assertEquals("http://media.invite.example/hunqing/html/index.html?xml=" + xmlUrl, web[0].getStringExtra("Url"));
        String xml = get(xmlUrl);
        for (String field : info) {
            assertTrue(field, xml.contains(field));
        }
        for (int id = 201; id <= 203; id++) {
            assertTrue(xml.contains("http://www.invite.example/pano/show/" + id));
        }
        int photoLinks = 0;
        // Only multipart uploads whose key ends in .jpg count as photos. The count must reach 3,
        // one for each photo, and each stored key must appear in the XML as server URL + "/" +
        // key.
        for (StubServer.Request upload : server.server().getReceived()) {
            if (upload.files.containsKey("file") && upload.param("key", "").endsWith(".jpg")) {
                assertTrue(xml.contains(server.server().getUrl() + "/" + upload.param("key")));
                photoLinks++;
            }
        }
        assertEquals(3, photoLinks);
        assertEquals(1, store.invitations.size());
    }
}
