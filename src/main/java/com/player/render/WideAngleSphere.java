/*
 * Draws a wide-angle image as a flat 2D grid filling clip space from -1 to 1. Its texture
 * coordinates come from a distortion mapping built from the image info. init builds an 80-row by
 * 161-column serpentine triangle strip, setPhoto uploads the bitmap, and drawFrame forces
 * wide-angle view mode and draws the whole mesh in one call. release frees the photo under the
 * same lock that drawFrame holds while binding.
 */
package com.player.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.DistortiondataStruct;
import com.player.util.TextureES;

import java.nio.FloatBuffer;

public class WideAngleSphere extends PanoModel {
    public TextureES photo;
    DistortiondataStruct distortion;
    FloatBuffer uvBuffer;
    FloatBuffer vertexBuffer;
    int meshVertexCount;
    final int rows = 80;
    final int columns = 160;

    public void setPhoto(Bitmap image) {
        if (this.photo == null) {
            this.photo = new TextureES();
        }
        this.photo.setPhoto(image);
    }

    @Override
    public synchronized void release() {
        if (this.photo != null) {
            this.photo.free();
        }
    }

    @Override
    public void init(Image dataInfo) {
        this.imageInfo = dataInfo;
        this.distortion = new DistortiondataStruct(this.imageInfo);
        // 80 rows × 161 column positions × 2 vertices = 25760 vertices, with 2 floats each.
        this.meshVertexCount = 80 * 161 * 2;
        float result1[] = new float[this.meshVertexCount * 2];
        boolean asc = true;
        for (int i = 0; i < 80; i++) {
            for (int j = 0; j <= 160; j++) {
                float rect[] = new float[4];
                // The row step 0.025 is 2 / 80 and the column step 0.0125 is 2 / 160, so y goes
                // from 1 down to -1 and x spans -1..1.
                rect[1] = 1.0f - i * 0.025f;
                rect[3] = 1.0f - (i + 1) * 0.025f;
                if (asc) {
                    rect[0] = rect[2] = j * 0.0125f - 1.0f;
                } else {
                    rect[0] = rect[2] = (160 - j) * 0.0125f - 1.0f;
                }
                // Row 1, column 0 starts at (161 + 0) * 4 = 644.
                int start = ((i * 161) + j) * 4;
                result1[start] = rect[0];
                result1[start + 1] = rect[1];
                result1[start + 2] = rect[2];
                result1[start + 3] = rect[3];
            }
            asc = !asc;
        }
        this.vertexBuffer = toFloatBuffer(result1);
        this.meshVertexCount = 80 * 161 * 2;
        float result2[] = new float[this.meshVertexCount * 2];
        boolean asc2 = true;
        for (int i2 = 0; i2 < 80; i2++) {
            for (int j2 = 0; j2 <= 160; j2++) {
                int start2 = ((i2 * 161) + j2) * 4;
                // Here the distortion input y rises from -1 while position y falls from 1, so row
                // 0's top vertex (y 1.0) samples WidegetUV at y -1.0.
                float y = i2 * 0.025f - 1.0f;
                float x = asc2 ? j2 * 0.0125f - 1.0f : (160 - j2) * 0.0125f - 1.0f;
                PointF tempPoint = this.distortion.WidegetUV(x, y);
                result2[start2] = tempPoint.x;
                result2[start2 + 1] = tempPoint.y;
                PointF tempPoint2 = this.distortion.WidegetUV(x, (i2 + 1) * 0.025f - 1.0f);
                result2[start2 + 2] = tempPoint2.x;
                result2[start2 + 3] = tempPoint2.y;
            }
            asc2 = !asc2;
        }
        this.uvBuffer = toFloatBuffer(result2);
        // Set only after both buffers exist.
        this.meshReady = true;
    }

    @Override
    protected void drawFrame(float[] m_View) {
        if (this.photo != null) {
            // This lock is shared with release, so the texture is never bound while it is being
            // freed.
            synchronized (this) {
                this.photo.bind();
            }
        }
        if (this.uvBuffer != null) {
            if (this.viewMode != ViewMode.VIEWMODEL_WIDE_ANGLE) {
                this.viewMode = ViewMode.VIEWMODEL_WIDE_ANGLE;
            }
            GLES20.glUniform1i(this.textureLocation, 0);
            GLES20.glUniform1f(this.alphaLocation, this.alpha);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projMatrix, 0, m_View, 0);
            GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.vertexBuffer);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.uvBuffer);
            // 5 is GL_TRIANGLE_STRIP, and 5126 above is GL_FLOAT.
            GLES20.glDrawArrays(5, 0, this.meshVertexCount);
        }
    }
}
