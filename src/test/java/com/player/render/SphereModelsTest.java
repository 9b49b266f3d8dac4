/*
 * Checks that each sphere model's texture coordinates match its geometry. Each test fills an
 * Image, calls init on one model and copies its public FloatBuffers with array. It then checks
 * every vertex's coordinate pair against the vertex's latitude and longitude, against the single
 * lens circle, or against both lens circles.
 */
package com.player.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class SphereModelsTest {

    /**
     * Reads all capacity floats from index 0, whatever the position was, then resets the position
     * that get advanced, so the model's buffer can be read from the start again.
     */
    private static float[] array(FloatBuffer buffer) {
        float[] res = new float[buffer.capacity()];
        buffer.position(0);
        buffer.get(res);
        buffer.position(0);
        return res;
    }

    private static LenParam lens(int dr, int cx, int cy, float yaw) {
        LenParam lens = new LenParam();
        lens.dr = dr;
        lens.centerx = cx;
        lens.centery = cy;
        lens.yaw = yaw;
        return lens;
    }

    @Test
    public void equirectangularTexturePointsAtTheVertexDirection() {
        Image image = new Image();
        image.width = 4096;
        image.height = 2048;
        StandardSphere sphere = new StandardSphere();
        sphere.init(image);

        float[] vertices = array(sphere.vertexBuffer);
        float[] uv = array(sphere.textureCoords);
        assertEquals(sphere.vertexCount * 3, vertices.length);
        assertEquals(sphere.vertexCount * 2, uv.length);
        for (int i = 0; i < sphere.vertexCount; i++) {
            float x = vertices[i * 3], y = vertices[i * 3 + 1], z = vertices[i * 3 + 2];
            assertEquals(1f, x * x + y * y + z * z, 1e-4);
            // Clamping keeps float rounding just past ±1 from making asin return NaN.
            double lat = Math.asin(Math.max(-1, Math.min(1, y)));
            // Rows run north to south: y = 1 gives lat = π/2 and v = 0, the equator gives 0.5, and
            // y = -1 gives 1.
            assertEquals(0.5 - lat / Math.PI, uv[i * 2 + 1], 1e-3);
            // Longitude is skipped within about 6 degrees of a pole, where atan2 of tiny x and z
            // is unstable.
            if (Math.cos(lat) > 0.1) {
                // Maps atan2's (-π, π] onto [0, 2π): x = 0, z = -1 gives -π/2, then 3π/2, so u
                // should be 0.75.
                double lon = (Math.atan2(z, x) + 2 * Math.PI) % (2 * Math.PI);
                double d = Math.abs(lon / (2 * Math.PI) - uv[i * 2]);
                // A vertex on either side of the seam passes: lon/2π = 0.9998 against u = 0 gives
                // d = 0.9998 but 1 - d = 0.0002.
                assertEquals(0, Math.min(d, 1 - d), 1e-3);
            }
        }
    }

    @Test
    public void fisheyeTextureStaysInsideTheLensCircle() {
        Image image = new Image();
        image.device = 1;
        image.degree = 200;
        image.width = 2000;
        image.height = 2000;
        image.lenParam.add(lens(900, 1000, 1000, 0));
        CircleSphereModel model = new CircleSphereModel();
        model.init(image);

        float[] uv = array(model.textureCoords);
        assertEquals(model.vertexCount * 2, uv.length);
        // the first ring is the lens centre, the last filled ring reaches the lens edge
        assertEquals(0.5f, uv[0], 1e-3);
        assertEquals(0.5f, uv[1], 1e-3);
        float farthest = 0;
        for (int i = 0; i < uv.length; i += 2) {
            // Pairs (0, 0) count as unfilled entries and are skipped; as pixels they would lie
            // about 1414 from the centre and fail the check below.
            if (uv[i] == 0 && uv[i + 1] == 0) {
                continue;
            }
            float d = (float) Math.hypot(uv[i] * image.width - 1000, uv[i + 1] * image.height - 1000);
            // 901 allows one pixel of rounding past the 900 radius.
            assertTrue("outside the lens: " + d, d <= 901);
            farthest = Math.max(farthest, d);
        }
        assertTrue("last ring at " + farthest, farthest > 850);
    }

    @Test
    public void dualFisheyeBuildsOneTextureSetPerLens() {
        Image image = new Image();
        image.device = 2002;
        image.degree = 200;
        image.width = 3840;
        image.height = 1920;
        image.originwidth = 3840;
        image.originheight = 1920;
        image.lenParam.add(lens(900, 960, 960, 0));
        image.lenParam.add(lens(900, 2880, 960, 180));
        DualFisheyeRenderer renderer = new DualFisheyeRenderer();
        renderer.init(image);

        assertNotNull(renderer.textureCoords);
        float[] a = array(renderer.textureCoords);
        float[] b = array(renderer.texCoordBufferB);
        assertEquals(renderer.vertexCount * 2, a.length);
        assertEquals(renderer.vertexCount * 2, b.length);
        // each lens sees 200 degrees, so every direction of the sphere falls inside at least one lens circle
        int inA = 0, inB = 0;
        for (int i = 0; i < a.length; i += 2) {
            boolean seenByA = Math.hypot(a[i] * image.width - 960, a[i + 1] * image.height - 960) <= 901;
            boolean seenByB = Math.hypot(b[i] * image.width - 2880, b[i + 1] * image.height - 960) <= 901;
            assertTrue("vertex " + i / 2 + " seen by no lens", seenByA || seenByB);
            inA += seenByA ? 1 : 0;
            inB += seenByB ? 1 : 0;
        }
        // a.length / 4 is half of vertexCount, so each lens must see more than half the vertices;
        // for example, 1000 vertices need over 500 inside each circle.
        assertTrue(inA > a.length / 4 && inB > b.length / 4);
        // Exact match: 270 and 90 are the lens yaws 0 and 180, each plus 270, modulo 360.
        assertEquals(270f, renderer.yaw0, 0);
        assertEquals(90f, renderer.yaw1, 0);
    }
}
