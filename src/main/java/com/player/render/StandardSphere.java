/*
 * Builds triangle-strip texture coordinates for the sphere mesh that SphereRenderer sets up, using
 * gridRows, gridColumns, vertexCount and imageInfo after super.init has run. applyRotation orients
 * the view with a fixed yaw plus the image's own rx, ry and rz angles. In front/back view mode,
 * drawFrame also draws two flat half-meshes after the base frame.
 */
package com.player.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;

public class StandardSphere extends SphereRenderer {
    int mode;

    @Override
    public void init(Image bean) {
        super.init(bean);
        // For device 101, v starts at an offset of (height - 215) / (2 * height) and advances 1 /
        // repeatY per row. For example, height 640 with 40 rows gives repeatY = 40 * 640 / 320 =
        // 80 and a start v of 425 / 1280 ≈ 0.332.
        if (this.imageInfo.device == 101) {
            float repeatY = (this.gridRows * this.imageInfo.height) / 320.0f;
            float[] res = new float[this.vertexCount * 2];
            boolean asc = true;
            // Each row writes gridColumns + 1 column pairs of 4 floats each: top u, top v, bottom
            // u, bottom v. The u direction flips every row so consecutive rows join into one
            // serpentine strip, and res holds vertexCount * 2 floats.
            for (int i = 0; i < this.gridRows; i++) {
                for (int j = 0; j <= this.gridColumns; j++) {
                    // With gridColumns 10, row 1 and column 2, start = 11 * 1 * 4 + 2 * 4 = 52.
                    int start = ((this.gridColumns + 1) * i * 4) + (j * 4);
                    float y = ((this.imageInfo.height - 215) * 1.0f) / (this.imageInfo.height * 2) + (i * 1.0f) / repeatY;
                    float x = asc ? (j * 1.0f) / this.gridColumns : 1.0f - (j * 1.0f) / this.gridColumns;
                    res[start + 1] = y;
                    res[start + 3] = (1.0f / repeatY) + y;
                    res[start + 2] = x;
                    res[start] = x;
                }
                asc = !asc;
            }
            this.textureCoords = toFloatBuffer(res);
        } else {
            float[] res2 = new float[this.vertexCount * 2];
            boolean asc2 = true;
            for (int i2 = 0; i2 < this.gridRows; i2++) {
                for (int j2 = 0; j2 <= this.gridColumns; j2++) {
                    int start2 = ((this.gridColumns + 1) * i2 * 4) + (j2 * 4);
                    // Other devices spread u over 0..texturerange.x and v over 0..texturerange.y;
                    // texturerange.y 1 with 40 rows gives 0.025 of v per row.
                    float y2 = ((1.0f * i2) * bean.texturerange.y) / this.gridRows;
                    float x2 = asc2 ? ((1.0f * j2) * bean.texturerange.x) / this.gridColumns : bean.texturerange.x - ((1.0f * j2) * bean.texturerange.x) / this.gridColumns;
                    res2[start2 + 1] = y2;
                    res2[start2 + 3] = (bean.texturerange.y / this.gridRows) + y2;
                    res2[start2 + 2] = x2;
                    res2[start2] = x2;
                }
                asc2 = !asc2;
            }
            this.textureCoords = toFloatBuffer(res2);
        }
        DLog.w("GLSphereStandard", "初始化完成...");
    }

    @Override
    protected void applyRotation(float[] m_viewMatrix) {
        // The fixed 90° turn about Y comes first, then rx, ry and rz in that order; a null
        // imageInfo leaves only the fixed turn.
        Matrix.rotateM(m_viewMatrix, 0, 90.0f, 0.0f, 1.0f, 0.0f);
        if (this.imageInfo != null) {
            Matrix.rotateM(m_viewMatrix, 0, this.imageInfo.rx, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(m_viewMatrix, 0, this.imageInfo.ry, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(m_viewMatrix, 0, this.imageInfo.rz, 0.0f, 0.0f, 1.0f);
        }
    }

    @Override
    protected void drawFrame(float[] m_View) {
        super.drawFrame(m_View);
        // 5126 is GL_FLOAT and 5 is GL_TRIANGLE_STRIP. Each half uses 2-component positions and
        // halfVertexCount vertices, the front from uvs/surface and the back from
        // backUvs/backSurface.
        if (this.viewMode.equals(ViewMode.VIEWMODE_FRONTBACK) && this.uvs != null && this.backUvs != null) {
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.uvs);
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.surface);
            GLES20.glDrawArrays(5, 0, this.halfVertexCount);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.backUvs);
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.backSurface);
            GLES20.glDrawArrays(5, 0, this.halfVertexCount);
        }
    }
}
