/*
 * Robolectric tests for the OnlineConfigure singleton. They cover the player XML it builds for a
 * media URL, parsed back with Simple XML into DetuVr, Scene and Image, the share and live URLs it
 * builds and recognises, and the player view settings taken from its template.
 */
package com.lanlevan.module.app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevan.module.panoplayer.config.DetuVR.DetuVr;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Image;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigureTest {

    private final OnlineConfigure configure = OnlineConfigure.getInstance();

    @Test
    public void playerXmlOfALocalVideoReadsBackWithSimpleXml() throws Exception {
        // The device number 4 and the calibration string show up in the XML as device='4' and
        // biaoding='calibration-1'.
        String xml = configure.getPanoPlayerXmlStr("/sdcard/detu/a.mp4", 4, 6, "calibration-1");

        DetuVr detuVr = new Persister().read(DetuVr.class, xml);
        Scene scene = detuVr.getScenes().get(0);
        Image image = scene.getImage();
        // The only scene is named pano1. The .mp4 path gives image type video, with the path kept
        // as its URL.
        assertEquals("pano1", scene.getName());
        assertEquals("video", image.getType());
        assertEquals("/sdcard/detu/a.mp4", image.getUrl());
        assertTrue(xml.contains("device='4'"));
        assertTrue(xml.contains("biaoding='calibration-1'"));

        Image picture = new Persister().read(DetuVr.class, configure.getPanoPlayerXmlStr("file://a.jpg", 0, 3))
                .getScenes().get(0).getImage();
        assertEquals("sphere", picture.getType());
        assertTrue(configure.getPanoPlayerXmlStr("rtmp://live/x", 0, 8).contains("url =\"rtmp://live/x\""));
    }

    @Test
    public void shareUrlsAndLiveUrlsAreRecognised() {
        String share = configure.getShareDetuNetUrl(123);
        // The share URL appends the id to the show path. getDetuPanoUrlID reads back 123 from it,
        // and -1 when the last part is not a number.
        assertEquals("http://www.pano.example/pano/show/123", share);
        assertTrue(configure.isDetuPanoUrl(share));
        assertEquals(123, configure.getDetuPanoUrlID(share));
        assertEquals(-1, configure.getDetuPanoUrlID("http://www.pano.example/pano/show/abc"));
        // A different host with the same path is not a pano URL.
        assertFalse(configure.isDetuPanoUrl("http://example.org/pano/show/123"));

        // rtmp URLs count as live and the share URL does not. The live show URL with an id and
        // ?type=xml passes as live XML, while the bare path does not.
        assertTrue(configure.isLiveUrl("rtmp://live.example/app/stream"));
        assertFalse(configure.isLiveUrl(share));
        assertTrue(configure.isLiveXMLUrl("http://www.pano.example/live/show/55?type=xml"));
        assertFalse(configure.isLiveXMLUrl("http://www.pano.example/live/show/"));
    }

    @Test
    public void playerViewSettingsComeFromTheTemplate() {
        List<View> views = configure.getPlayerJsonViewSettings();

        // The template yields two views, default with fov 96 and fisheye with fov 60, compared
        // with zero tolerance.
        assertEquals(2, views.size());
        assertEquals("default", views.get(0).viewmode);
        assertEquals(96f, views.get(0).fov, 0f);
        assertEquals("fisheye", views.get(1).viewmode);
        assertEquals(60f, views.get(1).fov, 0f);
    }
}
