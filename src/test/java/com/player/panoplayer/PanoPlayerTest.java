/*
 * Tests PanoPlayer without a GPU: a shared XML tour drives the choice of plugin and model for each
 * image type, view-mode animation, screen-to-sphere mapping, a VR-only hotspot, background music
 * and video seeking. setUp creates the player through a surface view placed in a FrameLayout, so
 * hotspot views are added next to it, and records each listener callback as a string in events.
 * play loads the XML content, and frames calls onDrawFrame with a null GL before idling the main
 * looper to run posted UI work.
 */
package com.player.panoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import aurelienribon.tweenengine.equations.Linear;

import com.lanlevan.module.net.StubServerRule;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.impl.SysMediaPlayer;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.plugin.CubePlugin;
import com.player.panoplayer.plugin.Sphere4Plugin;
import com.player.panoplayer.plugin.SpherePlugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.render.CircleSphereModel;
import com.player.render.CubeSphere;
import com.player.render.DualFisheyeRenderer;
import com.player.render.StandardSphere;
import com.player.renderer.PanoPlayerSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PanoPlayerTest {

    private static final String XML = "<DetuVr>\n"
            + "  <settings init=\"sphere\" initmode=\"default\" enablevr=\"false\" title=\"\"/>\n"
            + "  <scenes>\n"
            + "    <scene name=\"sphere\" title=\"\" thumburl=\"\">\n"
            + "      <image type=\"sphere\" url=\"file:///none/sphere.jpg\"/>\n"
            + "      <view hlookat=\"0\" vlookat=\"0\" viewmode=\"default\" fov=\"90\"/>\n"
            + "      <hotspot name=\"vrOnly\" ath=\"0\" atv=\"0\" isvrtiles=\"true\" stylearg=\"{}\"/>\n"
            + "    </scene>\n"
            + "    <scene name=\"cube\" title=\"\" thumburl=\"\">\n"
            + "      <image type=\"cube\" url=\"file:///none/cube_%s.jpg\"/>\n"
            + "    </scene>\n"
            + "    <scene name=\"fisheye\" title=\"\" thumburl=\"\">\n"
            + "      <image type=\"sphere\" url=\"file:///none/fisheye.jpg\" device=\"1\"/>\n"
            + "    </scene>\n"
            + "    <scene name=\"video\" title=\"\" thumburl=\"\">\n"
            + "      <image type=\"video\" url=\"file:///none/twins.mp4\" device=\"2002\"/>\n"
            + "    </scene>\n"
            + "  </scenes>\n"
            + "  <backgroundmusic url=\"file:///none/tour.mp3\" volume=\"1\" isautoplay=\"false\"/>\n"
            + "</DetuVr>";

    private PanoPlayer player;
    private FrameLayout container;
    /**
     * Each callback adds a short string such as "enter sphere", so a whole sequence can be
     * compared as one list string.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PanoPlayer.init(app);
        // The surface view supplies the renderer; putting it in the container gives hotspot views
        // a parent, which is why the surface is child 0 and the hotspot is child 1.
        PanoPlayerSurfaceView view = new PanoPlayerSurfaceView(app);
        container = new FrameLayout(app);
        container.addView(view);
        player = view.getRender();
        player.setListener(new IPanoPlayerListener() {
            public void PanoPlayOnLoading() {
                events.add("loading " + player.getCurrentPanoramaData().name);
            }

            public void PanoPlayOnLoaded() {
                events.add("loaded");
            }

            public void PanoPlayOnEnter(PanoramaData panoramaData) {
                events.add("enter " + panoramaData.name);
            }

            public void PanoPlayOnLeave(PanoramaData panoramaData) {
                events.add("leave " + panoramaData.name);
            }

            public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode) {
                events.add("error " + errorCode);
            }
        });
    }

    private void play(String xml) {
        PanoPlayerUrl url = new PanoPlayerUrl();
        url.setXmlContent(xml);
        player.play(url, new ArrayList<OptionValue>());
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            player.onDrawFrame(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pluginAndModelFollowTheImageType() {
        play(XML);
        // The first play gives only loading and enter, with no leave event.
        assertEquals("[loading sphere, enter sphere]", events.toString());
        assertTrue(player.getCurPlugin() instanceof SpherePlugin);
        assertSame(StandardSphere.class, player.model.getClass());

        player.loadPano("cube", null);
        assertTrue(player.getCurPlugin() instanceof CubePlugin);
        assertSame(CubeSphere.class, player.model.getClass());

        player.loadPano("fisheye", null);
        assertTrue(player.getCurPlugin() instanceof SpherePlugin);
        assertSame(CircleSphereModel.class, player.model.getClass());

        player.loadPano("video", null);
        assertTrue(player.getCurPlugin() instanceof VideoPlugin);
        // Moving from fisheye to video adds "leave fisheye", "loading video" and "enter video", so
        // leave is three from the end and enter is the last.
        assertSame(DualFisheyeRenderer.class, player.model.getClass());
        assertEquals("leave fisheye", events.get(events.size() - 3));
        assertEquals("enter video", events.get(events.size() - 1));
    }

    @Test
    public void xmlWithoutScenesIsAnError() {
        play("<DetuVr><settings init=\"a\"/><scenes/></DetuVr>");
        // An empty scenes element produces only the data-is-empty error, with no loading or enter.
        assertEquals("[error PANO_PLAY_MANAGER_DATA_IS_EMPTY]", events.toString());
    }

    @Test
    public void viewModeAnimationEndsInFisheye() {
        play(XML);
        // An 800x600 surface puts the centre at (400, 300), and one frame applies the size before
        // the animation starts.
        player.onSurfaceChanged(null, 800, 600);
        frames(1);
        // The animation uses Linear easing, and 40 frames are enough for it to end, setting
        // isAnimating back to false.
        player.setAnimationViewMode(ViewMode.VIEWMODE_FISHEYE, 1, Linear.INOUT);
        assertTrue(player.model.isAnimating);
        frames(40);
        assertFalse(player.model.isAnimating);
        assertEquals(ViewMode.VIEWMODE_FISHEYE, player.getViewMode());
        // At the end, the perspective value is -1.2 and the fov equals the scene's fisheyefov.
        assertEquals(-1.2f, player.model.perspective, 1e-4);
        assertEquals(player.getCurrentPanoramaData().imageViewData.fisheyefov, player.getFov(), 1e-3);
    }

    @Test
    public void screenPointMapsToTheSphereDirectionAndBack() {
        play(XML);
        player.onSurfaceChanged(null, 800, 600);
        frames(1);
        // the hotspot at the look-at direction sits in the middle of the view
        PointF centre = player.calWinPointByDeg(0 + 90, 0, 0, 0);
        assertEquals(400, centre.x, 1);
        assertEquals(300, centre.y, 1);

        PointF point = player.calWinPointByDeg(25 + 90, 10, 0, 0);
        // Positive yaw and pitch land right of and above the centre, because screen y grows
        // downward.
        assertTrue(point.x > 400 && point.y < 300);
        PointF back = player.getYawAndPitchPointF(point.x, point.y);
        assertEquals(25, back.x, 0.1);
        assertEquals(10, back.y, 0.1);
    }

    @Test
    public void vrOnlyHotspotShowsOnlyInVr() {
        play(XML);
        player.onSurfaceChanged(null, 800, 600);
        frames(2);
        // The hotspot from the sphere scene's XML is the container's second child, after the
        // surface view.
        AbsHotspotView hotspot = (AbsHotspotView) container.getChildAt(1);
        assertEquals(View.GONE, hotspot.getVisibility());

        // Switching to a VR view mode and drawing two more frames must make the VR-only hotspot
        // visible.
        player.setViewMode(ViewMode.VIEWMODE_VR_HORIZONTAL);
        frames(2);
        assertNotEquals(View.GONE, hotspot.getVisibility());
    }

    @Test
    public void backgroundMusicWaitsForTheUserThenPlays() {
        // The shadow media player needs info registered for the data source, here a 60,000 ms
        // duration and no preparation delay; otherwise preparing it fails.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///none/tour.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        play(XML);
        SysMediaPlayer music = (SysMediaPlayer) player.getScenesMusicPlayer();
        // a device's MediaPlayer throws on calls made in the wrong state
        shadowOf(music.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        shadowOf(Looper.getMainLooper()).idle();
        // isautoplay is false, so music is still stopped after the looper runs.
        assertFalse(music.mediaPlayer.isPlaying());

        assertTrue(music.startBackgroundMusic());
        assertTrue(music.mediaPlayer.isPlaying());
        player.pauseAllBackgroundMusic();
        // Pausing through the player must move the music into the Pause state, and resuming must
        // start it playing again.
        assertEquals(AbsMusicPlayer.PlayerState.Pause, music.getPlayerState());
        player.resumeAllBackgroundMusic();
        assertTrue(music.mediaPlayer.isPlaying());
    }

    @Test
    public void seekingBackToTheStartOfTheVideoGoesToZero() {
        play(XML);
        player.loadPano("video", null);
        // Idling lets the video plugin finish its posted setup before seeking.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlugin video = (VideoPlugin) player.getCurPlugin();

        video.seekTo(5000);
        assertEquals(5000, video.getCurPosition());
        // Seeking to 0 after 5000 must leave the position at 0.
        video.seekTo(0);
        assertEquals(0, video.getCurPosition());
    }

    @Test
    public void sphereSplitIntoTwoImagesReportsLoaded() throws Exception {
        // Builds two paths joined by "|", which replaces the sphere URL with a split image so that
        // the player picks Sphere4Plugin.
        String url = "";
        for (String name : new String[]{"left.png", "right.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", file);
            url += (url.isEmpty() ? "" : "|") + file.getPath();
        }
        play(XML.replace("file:///none/sphere.jpg", url));
        player.onSurfaceChanged(null, 800, 600);
        assertTrue(player.getCurPlugin() instanceof Sphere4Plugin);
        // Each poll draws a frame, so loading work that needs draw calls keeps moving until
        // "loaded" appears.
        StubServerRule.await(() -> {
            frames(1);
            return events.contains("loaded");
        });
    }
}
