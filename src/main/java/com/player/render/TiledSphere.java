/*
 * Splits a wide bitmap into roughly square tiles, each with its own texture, and builds one
 * spherical patch per tile covering a slice of longitude. loadBitmap has to run before init,
 * because init builds patches only when tileGeometries exists and sizes them by tileCount. All
 * patches share a single uv buffer, since each tile texture spans u and v from 0 to 1. drawFrame
 * draws a flat quad from the full mainTexture in plane and line-flat modes, and otherwise draws
 * each tile whose texture binds.
 */
package com.player.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.engine.MathUtil;
import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.PLImage;
import com.player.util.PLMath;
import com.player.util.TextureES;

import java.nio.FloatBuffer;
import java.text.ParseException;

import org.opencv.core.Point;
import org.opencv.core.Rect;

public class TiledSphere extends SphereRenderer {

    public TiledSphere() {
    }

    @Override
    public void init(Image bean) {
        super.init(bean);
        // The inherited uvs are cleared, so sphere mode draws nothing unless valid rectdata
        // rebuilds them below.
        uvs = null;
        if (this.tileGeometries != null) {
            for (int i = 0; i < this.tileGeometries.length; i++) {
                this.tileGeometries[i] = null;
            }
            this.surface = null;
            Rect rc = new Rect();
            // rectdata is read as four comma-separated integers for the OpenCV Rect: x, y, width,
            // height; if parsing throws, rc keeps its default value.
            if (this.imageInfo.rectdata != null && !this.imageInfo.rectdata.equals("")) {
                try {
                    String[] strs = this.imageInfo.rectdata.split(",");
                    rc = new Rect(PLMath.string2Int(strs[0]), PLMath.string2Int(strs[1]), PLMath.string2Int(strs[2]), PLMath.string2Int(strs[3]));
                } catch (ParseException e) {
                }
                // perSize is the longitude span in radians: image width over rc.width, times 2π.
                // perRSize is the latitude span: image height over rc.height, times π. Example:
                // width 4000, rc.width 8000, 2 tiles gives perSize π, so each tile spans π/2 and
                // horizSegs = ceil((π/2) / (π/20)) = 10.
                float perSize = ((this.imageInfo.width * PI_FLOAT) * 2.0f) / rc.width;
                float perRSize = (this.imageInfo.height * PI_FLOAT) / rc.height;
                float width = perSize / this.tileCount;
                int horizSegs = (int) Math.ceil(width / 0.15707964f);
                int vertSegs = (int) Math.ceil(perRSize / 0.15707964f);
                float perWidth = width / horizSegs;
                float perHeight = perRSize / vertSegs;
                // Each row has two vertices, top and bottom, for every one of the horizSegs + 1
                // columns.
                this.vertexCount2 = ((horizSegs + 1) * vertSegs) * 2;
                float[] uvs = new float[this.vertexCount2 * 2];
                int i2 = 0;
                boolean asc = true;
                // Same serpentine layout as the positions below: u runs backwards on odd rows, so
                // the shared uvs line up with every tile's vertices.
                while (i2 < vertSegs) {
                    for (int j = 0; j <= horizSegs; j++) {
                        int start = ((horizSegs + 1) * i2 * 4) + (j * 4);
                        float y = (i2 * 1.0f) / vertSegs;
                        float x = asc ? (j * 1.0f) / horizSegs : 1.0f - (j * 1.0f) / horizSegs;
                        uvs[start + 1] = y;
                        uvs[start + 3] = (1.0f / vertSegs) + y;
                        uvs[start + 2] = x;
                        uvs[start] = x;
                    }
                    i2++;
                    asc = !asc;
                }
                this.uvs = toFloatBuffer(uvs);
                // Top latitude is π/2 minus rc.y's share of π, so rc.y 0 starts at the pole.
                float per_latRadians = (float) (1.5707963267948966d + (((-rc.y) * 3.141592653589793d) / rc.height));
                for (int k = 0; k < this.tileCount; k++) {
                    float[] vertices = new float[this.vertexCount2 * 3];
                    // Tile k starts at rc.x's share of 2π, plus k tile widths, plus π/2.
                    float per_lonRadians = (float) (((rc.x * 3.141592653589793d * 2.0d) / rc.width) + ((k * perSize) / this.tileCount) + 1.5707963267948966d);
                    int i3 = 0;
                    boolean asc2 = true;
                    while (i3 < vertSegs) {
                        for (int j2 = 0; j2 <= horizSegs; j2++) {
                            float[][] points = new float[][]{new float[2], new float[2]};
                            float lat = per_latRadians - (i3 * perHeight);
                            // Longitude runs right to left on odd rows, matching the reversed u
                            // above.
                            float lon = asc2 ? per_lonRadians + (j2 * perWidth) : (per_lonRadians + width) - (j2 * perWidth);
                            points[0][1] = lat;
                            points[1][1] = lat - perHeight;
                            float[] fArr = points[0];
                            points[1][0] = lon;
                            fArr[0] = lon;
                            // Each column takes 6 floats: the xyz of the top point, then the
                            // bottom point. The inner loop converts both points with
                            // sphericalToVector and advances start2 by three per point.
                            int start2 = (((horizSegs + 1) * i3) * 6) + (j2 * 6);
                            int l = 0;
                            while (true) {
                                int start3 = start2;
                                if (l >= points.length) {
                                    break;
                                }
                                float[] posLTVal = MathUtil.sphericalToVector(points[l]);
                                int next = start3 + 1;
                                vertices[start3] = posLTVal[0];
                                int start4 = next + 1;
                                vertices[next] = posLTVal[1];
                                start2 = start4 + 1;
                                vertices[start4] = posLTVal[2];
                                l++;
                            }
                        }
                        i3++;
                        asc2 = !asc2;
                    }
                    this.tileGeometries[k] = toFloatBuffer(vertices);
                }
            }
        }
    }

    @Override
    public boolean loadBitmap(Bitmap src) {
        // tileCount = ceil(aspect). A 4000x1000 bitmap gives 4 tiles 1000 wide; a 4100x1000 bitmap
        // gives 5 tiles of 820, and integer division drops any remainder pixels.
        this.tileCount = (int) Math.ceil((src.getWidth() * 1.0f) / src.getHeight());
        this.tileTextures = new TextureES[this.tileCount];
        this.tileGeometries = new FloatBuffer[this.tileCount];
        int tileWidth = src.getWidth() / this.tileCount;
        int bitmapSize;
        // Finds the smallest power of two from 16 up with tileCount * size >= width and size >=
        // height, capped at 2048. For 4000x1000 the result is 1024, because 4 * 1024 = 4096 >=
        // 4000.
        for (bitmapSize = 16; (this.tileCount * bitmapSize < src.getWidth() || bitmapSize < src.getHeight()) && bitmapSize < 2048; bitmapSize <<= 1) {
        }
        for (int i = 0; i < this.tileCount; i++) {
            this.tileTextures[i] = new TextureES();
            this.tileTextures[i].setPhoto(new PLImage(src).crop(tileWidth * i, 0, tileWidth, src.getHeight()).getBitmap(), new Point(bitmapSize, bitmapSize));
        }
        // mainTexture keeps the whole image for the plane and line-flat modes.
        if (this.mainTexture == null) {
            this.mainTexture = new TextureES();
        }
        this.imageAspect = (src.getWidth() * 1.0f) / src.getHeight();
        return this.mainTexture.setPhoto(src);
    }

    @Override
    protected void drawFrame(float[] m_View) {
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projMatrix, 0, m_View, 0);
        GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
        // Plane mode skips drawing when buildPlaneGeometry fails. Line-flat mode still draws and
        // only skips binding mainTexture.
        if (this.viewMode.equals(ViewMode.VIEWMODE_PLANE)) {
            if (!buildPlaneGeometry()) {
                return;
            }
            if (this.mainTexture != null) {
                this.mainTexture.bind();
            }
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.planeVertices);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.planeTexCoords);
            GLES20.glDrawArrays(5, 0, 4);
            return;
        }
        if (this.viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
            if (buildPlaneGeometry() && this.mainTexture != null) {
                this.mainTexture.bind();
            }
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.planeVertices);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.planeTexCoords);
            GLES20.glDrawArrays(5, 0, 4);
            return;
        }
        // Only the position pointer changes per tile, with 3-component positions. A tile is
        // skipped when its bind returns false.
        if (this.uvs != null) {
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.uvs);
            for (int i = 0; i < this.tileCount; i++) {
                if (this.tileTextures[i].bind()) {
                    GLES20.glVertexAttribPointer(this.positionLocation, 3, 5126, false, 0, this.tileGeometries[i]);
                    GLES20.glDrawArrays(5, 0, this.vertexCount2);
                }
            }
        }
    }

    @Override
    protected void applyRotation(float[] m_viewMatrix) {
        // The fixed turn here is 180° about Y, followed by rx, ry and rz.
        Matrix.rotateM(m_viewMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);
        if (this.imageInfo != null) {
            Matrix.rotateM(m_viewMatrix, 0, this.imageInfo.rx, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(m_viewMatrix, 0, this.imageInfo.ry, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(m_viewMatrix, 0, this.imageInfo.rz, 0.0f, 0.0f, 1.0f);
        }
    }

    private static float PI_FLOAT = 3.1415927f;
    final int segments = 20;
    /**
     * Equals PI_FLOAT / segments; it is the largest angle one mesh segment may span in init.
     */
    final float angleStep2 = 0.15707964f;
    public TextureES[] tileTextures;
    FloatBuffer[] tileGeometries;
    /**
     * Stays 0 until loadBitmap runs, so drawFrame's tile loop draws nothing before then.
     */
    int tileCount = 0;
    int vertexCount2;
}
