/*
 * Base for renderers that draw one texture over a latitude/longitude sphere, a flat 2:1 grid or a
 * fitted plane quad. init builds the sphere positions and buildScreenQuad the flat grid positions,
 * each as one serpentine triangle strip of (gridColumns+1)*gridRows*2 vertices; a subclass must
 * fill textureCoords in the same order. loadBitmap or loadYuvTexture fill the texture, and
 * drawFrame picks buffers for the current view mode. Grid size changes made through setGridRows
 * take effect only at the next init or buildScreenQuad.
 */
package com.player.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.engine.MathUtil;
import com.player.engine.YuvFrame;
import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.TextureES;

import java.nio.FloatBuffer;

public abstract class SphereRenderer extends PanoModel {
    private static final String TAG = SphereRenderer.class.getSimpleName();

    public TextureES texture;
    FloatBuffer textureCoords;
    FloatBuffer textureCoordsB;
    /**
     * An array of verts for a sphere
     */
    FloatBuffer vertexBuffer;
    FloatBuffer planeVertexBuffer;
    FloatBuffer backVertexBuffer;
    /**
     * Two vertices per grid column per row; e.g. (160+1)*80*2 = 25760 with the default grid.
     */
    int vertexCount;
    int halfVertexCount;
    public boolean isYuv = false;
    /**
     * Number of latitude bands; columns are kept at twice this, so angleStep spans pi vertically
     * and 2*pi around.
     */
    int gridRows = 80;
    int gridColumns = 2 * gridRows;
    float angleStep = (float) Math.PI / (float) gridRows;
    public float imageAspect = -1;
    protected boolean isInitialized = false;
    boolean scaleTexture = false;
    /**
     * Nine floats read column-major by glUniformMatrix3fv, because drawFrame passes transpose
     * false.
     */
    static float colorConversionMatrix[] = {1.164f, 1.164f, 1.164f, 0.0f, -0.213f, 2.112f, 1.793f, -0.533f, 0.0f,};

    /**
     * Vertex and texture coordinates for a plane
     */
    FloatBuffer planeVertices;
    FloatBuffer planeTexCoords;
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    //拖动修改用数据
    public float panX = 0.0f;//水平拖动
    public float panY = 0.0f;//垂直拖动
    public float tiltX = 0.0f;//水平Y轴
    public float tiltY = 0.0f;//垂直X轴

    @Override
    public void init(Image image) {
        super.init(image);
        DLog.w(TAG, "初始化开始...");
        // buildScreenQuad and the subclass coordinate buffers must match this count.
        vertexCount = (gridColumns + 1) * (gridRows) * 2;//顶点数量
        int sign = 1;
        float[] visual = new float[vertexCount * 3];
        // First, build the data for the vertex buffer
        for (int y1 = 0; y1 < gridRows; y1++) {
            // Latitude of the band's top edge, starting at pi/2 and stepping down; e.g. with 80
            // rows, row 0 spans 90 to 87.75 degrees.
            float alpha0 = (float) Math.PI / 2 - y1 * angleStep;
            for (int x = 0; x <= gridColumns; ++x) {
                float beta;
                // Odd rows run longitude backwards from 2*pi, so the strip continues where the
                // previous row ended instead of jumping back.
                if (sign == 1) {
                    beta = x * angleStep;
                } else {
                    beta = (float) (2 * Math.PI - x * angleStep);
                }

                // Top and bottom of the band at the same longitude, giving the strip's two
                // vertices for this column.
                float[][] p = {new float[2], new float[2]};
                p[0][0] = beta;// 经度
                p[0][1] = alpha0;// 纬度
                p[1][0] = beta;
                p[1][1] = alpha0 - angleStep;
                // Six floats per column; gridRows*2+1 equals gridColumns+1 because setGridRows
                // keeps columns at twice the rows.
                int offset = ((gridRows * 2 + 1) * y1 + x) * 6;
                for (int t = 0; t < p.length; t++) {
                    float[] vector = MathUtil.sphericalToVector(p[t]);
                    for (int d = 0; d < 3; d++) {
                        visual[offset++] = vector[d];//坐标序列化
                    }
                }
            }
            sign = 1 - sign;//0,1,0,1,0,1,

        }
        vertexBuffer = toFloatBuffer(visual);

        // A subclass may clear ready again after this call.
        ready = true;
        DLog.w(TAG, "初始化中...");
    }

    @Override
    public void buildScreenQuad(int width, int height) {
        // Stores x, top y, x, bottom y for each column, in the same vertex order as init but with
        // two floats per vertex.
        float[] pos = new float[(gridRows * 2 * (gridColumns + 1) * 2)];
        // compute scale
        computeScale(width, height);
        // The grid covers -scaleX..scaleX and scaleY..-scaleY in clip space, with extents set by
        // computeScale.
        float y_delta = scaleY * 2.0f / gridRows;
        float x_delta = scaleX * 2.0f / gridColumns;
        int sign = 1;
        for (int y = 0; y < gridRows; y++) {
            for (int x = 0; x <= gridColumns; x++) {
                float[] t = new float[4];
                t[1] = scaleY - y * y_delta;//top上 y坐标 从x轴向上
                t[3] = scaleY - (y + 1) * y_delta;//bottom下
                if (sign == 1) {
                    t[0] = x * x_delta - scaleX;//left
                    t[2] = t[0];//right
                } else {
                    t[0] = (gridColumns - x) * x_delta - scaleX;
                    t[2] = t[0];
                }
                int tindex = ((gridColumns + 1) * y + x) * 4;
                pos[tindex++] = t[0];
                pos[tindex++] = t[1];
                pos[tindex++] = t[2];
                pos[tindex++] = t[3];
            }
            sign = 1 - sign;//0,1,0,1,0,1,
        }
        planeVertexBuffer = toFloatBuffer(pos);
    }

    public void setScaleTexture(boolean scaleTexture) {
        this.scaleTexture = scaleTexture;
    }

    /**
     * 设置网格分割数
     */
    public void setGridRows(int gridRows) {
        // Non-positive values are ignored; buffers built earlier keep their old size.
        if (gridRows > 0) {
            this.gridRows = gridRows;
            this.gridColumns = 2 * gridRows;
            this.angleStep = (float) Math.PI / (float) gridRows;
        }
    }

    /**
     * 载入位图以创建纹理
     */
    public boolean loadBitmap(Bitmap img) {
        // Create our texture if it does not exist yet.
        if (texture == null) {
            // Created before the null check, so texture exists even when this method returns
            // false.
            texture = new TextureES();
        }
        if (img == null || img.isRecycled()) {
            DLog.w(TAG, "img == null || img.isRecycled()");
            return false;
        }
        texture.scale = scaleTexture;
        // Stored for buildPlaneGeometry, which builds nothing until this is set.
        imageAspect = (float) img.getWidth() / (float) img.getHeight();
        return texture.setPhoto(img);
    }

    public void onLoadBitmap(Bitmap img, int index) {

    }

    public void loadYuvTexture(YuvFrame frame) {
        if (texture == null) {
            texture = new TextureES();
        }

        // Does not update imageAspect, so plane mode with YUV input waits for setImageAspect.
        texture.setYUVTexture(frame);
    }

    @Override
    public void setImageAspect(float f) {
        this.imageAspect = f;
    }

    @Override
    public synchronized void release() {
        // The freed object stays in texture, so a later load reuses it.
        if (texture != null)
            texture.free();
    }

    public boolean buildPlaneGeometry() {
        // build plane geometry
        float scaleX = 1.0f;
        // These locals shadow the scale fields, so the values from computeScale are left alone.
        float scaleY = 1.0f;
        offsetY = 0;
        // -1 means no aspect ratio is known yet.
        if (imageAspect == -1)
            return false;
        {
            // aspect ratio
            float v = viewWidth / imageAspect;
            // v is the image height at full view width. If it fits, scaleY shrinks; e.g. a
            // 1080x1920 view with aspect 2 gives scaleY 540/1920 = 0.28125. Otherwise scaleX
            // shrinks to fit the height.
            if (v < viewHeight) {
                scaleY = 1.0f / imageAspect * viewWidth / viewHeight;
                scaleX = 1.0f;
            } else {
                scaleX = viewHeight * imageAspect / viewWidth;
                scaleY = 1.0f;
            }
        }
        float[] vertices = new float[]{-scaleX, scaleY, scaleX, scaleY, -scaleX, -scaleY, scaleX, -scaleY,};
        PointF textureRange = image.texturerange;
        // Texture corner (0,0) maps to the top-left vertex; texturerange limits sampling to the
        // used part of the texture.
        float[] coords = new float[]{0.0f, 0.0f, textureRange.x, 0.0f, 0.0f, textureRange.y, textureRange.x, textureRange.y,};
        planeVertices = toFloatBuffer(vertices);
        planeTexCoords = toFloatBuffer(coords);
        return true;

    }

    protected void computeScale(int width, int height) {
        // Fits a 2:1 quad in the viewport; 1920x1080 gives aspect 0.889, so scaleY is 0.889 and
        // the quad is 1920x960 pixels, while 3000x1000 gives scaleX 0.667 and a 2000x1000 quad.
        float screenAspect = width / 2.0f;
        float aspect = screenAspect / (float) height;
        if (aspect < 1) {
            float v = screenAspect / (float) height;
            scaleY = v;
            scaleX = 1.0f;
        } else {
            scaleY = 1.0f;
            scaleX = height * 2.0f / width;
        }
    }

    @Override
    protected void drawFrame(float[] m) {
        if (isYuv) {
            if (texture != null) {
                for (int i = 0; i < 3; i++) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                    texture.bind(i);
                    GLES20.glUniform1i(samplerLocations[i], i);//SamplerY/U/V
                }
            }
            GLES20.glUniformMatrix3fv(colorConversionMatrixLocation, 1, false, colorConversionMatrix, 0);//yuv420 to rgba
            GLES20.glUniform1f(isYuvLocation, 1);
        } else {
            if (texture != null) {
                texture.bind();
            }
            GLES20.glUniform1f(isYuvLocation, 0);
        }
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glUniform1f(offsetXLocation, offsetX);
        GLES20.glUniform1f(offsetYLocation, offsetY);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, m, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

        // 下面显示
        if (currentViewMode.equals(ViewMode.VIEWMODE_PLANE)) {
            // Only plane mode records the current mode into viewMode here.
            viewMode = currentViewMode;
            // Rebuilt on every frame in plane mode, so view size or aspect changes apply at once.
            if (buildPlaneGeometry()) {
                GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, planeVertices);
                GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, planeTexCoords);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }

        } else if (currentViewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
            // Base init never fills textureCoords, so this branch and the sphere branch draw only
            // after a subclass has filled it.
            if (textureCoords != null) {
                GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, planeVertexBuffer);
                GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
            }

        } else if (currentViewMode.equals(ViewMode.VIEWMODE_FRONTBACK)) {
            // nothing to draw in front/back mode
        } else {
            if (textureCoords != null) {

                GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
            }
        }
    }
}
