/*
 * Robolectric tests that feed tour XML, or a pair of image URLs, into PanoPlayerUrl and check the
 * ManagerData its parser hands to a callback. Each test goes through the parse helpers, which set
 * the input, start parsing and return whatever the callback received. The tests pass only if the
 * callback runs before ParserManagerData returns. Otherwise the helper would return null.
 */
package com.player.panoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.player.data.ManagerData;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanoPlayerUrlTest {

    /**
     * The tour has two scenes. Lobby has a preview, a sphere image, a view block and two hotspots.
     * Hall has a cube image, its own music, and no view or hotspots. A tour-level backgroundmusic
     * follows the scenes. Settings init names the second scene, so the test shows init is read as
     * a name, not a position.
     */
    static final String TWO_SCENES = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
            + "<DetuVr>\n"
            + "  <settings init=\"hall\" initmode=\"default\" enablevr=\"true\" title=\"Tour\"/>\n"
            + "  <scenes>\n"
            + "    <scene name=\"lobby\" title=\"Lobby\" thumburl=\"file:///t/lobby.jpg\">\n"
            + "      <preview url=\"file:///p/lobby.jpg\" type=\"CUBESTRIP\"/>\n"
            + "      <image type=\"sphere\" url=\"file:///i/lobby.jpg\" device=\"2002\" rz=\"-90\"/>\n"
            + "      <view hlookat=\"30\" vlookat=\"-10\" viewmode=\"fisheye\" fov=\"110\" fovmin=\"60\" fovmax=\"140\" gyroEnable=\"true\"/>\n"
            + "      <hotspots>\n"
            + "        <hotspot name=\"toHall\" ath=\"45\" atv=\"5\" style=\"linkpoint\" eventtype=\"link\" eventarg='{\"target\":\"hall\"}'/>\n"
            + "        <hotspot name=\"sound\" ath=\"-90\" atv=\"0\" eventtype=\"mp3\" hidden=\"true\" isvrtiles=\"true\"/>\n"
            + "      </hotspots>\n"
            + "    </scene>\n"
            + "    <scene name=\"hall\" title=\"Hall\" thumburl=\"\">\n"
            + "      <image type=\"cube\" url=\"file:///i/hall_%s.jpg\"/>\n"
            + "      <backgroundmusic url=\"file:///m/hall.mp3\" volume=\"40\" isautoplay=\"true\"/>\n"
            + "    </scene>\n"
            + "  </scenes>\n"
            + "  <backgroundmusic url=\"file:///m/tour.mp3\" isautoplay=\"false\"/>\n"
            + "</DetuVr>";

    /**
     * The base path is set before parsing, and the first test expects it to come back unchanged as
     * data.basePath.
     */
    private static ManagerData parse(String xml) {
        PanoPlayerUrl url = new PanoPlayerUrl();
        url.setBasePath("/sdcard/works/1");
        url.setXmlContent(xml);
        return parse(url);
    }

    /**
     * Returns null when the callback never ran or was given null, which is what the malformed-XML
     * test checks.
     */
    private static ManagerData parse(PanoPlayerUrl url) {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but still needs to store its result.
        final ManagerData[] result = new ManagerData[1];
        url.ParserManagerData(new PanoPlayerUrl.PanoPlayerParserCallBack() {
            @Override
            public void Success(ManagerData managerData) {
                result[0] = managerData;
            }
        });
        return result[0];
    }

    @Test
    public void twoScenesParseIntoScenesViewsAndHotspots() {
        ManagerData data = parse(TWO_SCENES);

        // init comes from settings, not from the scene order, so it is hall even though lobby is
        // listed first.
        assertEquals("hall", data.settings.init);
        assertTrue(data.settings.enablevr);
        assertEquals("/sdcard/works/1", data.basePath);
        assertEquals("file:///m/tour.mp3", data.backmp3.url);
        assertEquals(2, data.scenes.panoramalist.size());

        PanoramaData lobby = data.scenes.panoramalist.get(0);
        assertEquals("lobby", lobby.name);
        assertEquals("file:///p/lobby.jpg", lobby.preview.url);
        assertEquals("sphere", lobby.image.type);
        assertEquals(2002, lobby.image.device);
        assertEquals(-90f, lobby.image.rz, 0);
        assertEquals(30f, lobby.imageViewData.hlookat, 0);
        assertEquals(-10f, lobby.imageViewData.vlookat, 0);
        assertEquals("fisheye", lobby.imageViewData.viewmode);
        // With viewmode fisheye, the fov and fovmax attributes land in fisheyefov and
        // fisheyefovmax.
        assertEquals(110f, lobby.imageViewData.fisheyefov, 0);
        assertEquals(140f, lobby.imageViewData.fisheyefovmax, 0);
        assertTrue(lobby.imageViewData.gyroEnable);

        assertEquals(2, lobby.hotspotList.size());
        Hotspot link = lobby.hotspotList.get(0);
        assertEquals("toHall", link.name);
        assertEquals("link", link.eventtype);
        assertEquals("{\"target\":\"hall\"}", link.eventarg);
        assertEquals(45f, link.ath, 0);
        // The link hotspot has no hidden attribute, so copyhidden stays false. The sound hotspot's
        // hidden="true" sets both hidden and copyhidden.
        assertFalse(link.copyhidden);
        Hotspot sound = lobby.hotspotList.get(1);
        assertTrue(sound.hidden);
        assertTrue(sound.copyhidden);
        assertTrue(sound.isvrtiles);

        PanoramaData hall = data.scenes.panoramalist.get(1);
        assertEquals("cube", hall.image.type);
        assertEquals(40, hall.backmp3.volume);
        assertTrue(hall.backmp3.isautoplay);
        // a scene without <view> gets the default view limits
        assertEquals(65f, hall.imageViewData.deffov, 0);
        assertTrue(hall.hotspotList.isEmpty());
    }

    @Test
    public void malformedXmlGivesNoData() {
        // The scene element is never closed, so the document is not well-formed.
        assertNull(parse("<DetuVr><scenes><scene name=\"a\"></scenes>"));
    }

    @Test
    public void aSphereImageUrlWithQueryParametersParsesIntact() {
        PanoPlayerUrl url = new PanoPlayerUrl();
        // The first URL becomes the scene image and the second the preview, with no XML given.
        url.SetSphereUrlImage("http://h/p.jpg?w=1&h=2", "http://h/s.jpg?a=1&b=2");
        // Only one scene is expected, so index 0 is read.
        PanoramaData scene = parse(url).scenes.panoramalist.get(0);

        // The & and = in each query string must come back unchanged.
        assertEquals("http://h/p.jpg?w=1&h=2", scene.image.url);
        assertEquals("http://h/s.jpg?a=1&b=2", scene.preview.url);
    }
}
