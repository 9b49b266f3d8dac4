/*
 * Manages up to three GL texture names for one picture. RGB bitmaps go into slot 0 through
 * setPhoto, a YUV frame fills all three slots as luminance textures, or slot 0 can adopt an
 * outside name. Names are created on first upload, bind makes a slot current, and free deletes all
 * three and resets them to 0. Every call issues GLES20 commands, so it must run on the thread that
 * owns the GL context.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.player.engine.YuvFrame;

import org.opencv.core.Point;

/**
 * OpenGL ES 2.0 纹理: RGB 位图纹理, 或 Y/U/V 三个平面的亮度纹理; 需在 GL 线程调用
 */
public class TextureES {
    private static final String TAG = TextureES.class.getSimpleName();
    /**
     * 位图超过 GL 最大纹理尺寸时是否缩小
     */
    public boolean scale;
    /**
     * 0 means no texture yet; glGenTextures never hands out 0, so the upload paths use 0 as the
     * not-created test.
     */
    private int[] textureIds = new int[]{0, 0, 0};

    /**
     * 上传位图
     */
    public boolean setPhoto(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        Bitmap upload = bitmap;
        if (scale) {
            int[] max = new int[1];
            // Example: max 4096 and an 8192 x 4096 bitmap give ratio 0.5, so 4096 x 2048 is
            // uploaded. A query result of 0, as with no current context, skips scaling.
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0);
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (max[0] > 0 && longest > max[0]) {
                float ratio = (float) max[0] / longest;
                upload = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), true);
            }
        }
        boolean res = upload(upload);
        // Only the temporary scaled copy is recycled; the caller's bitmap stays the caller's to
        // manage.
        if (upload != bitmap) {
            upload.recycle();
        }
        return res;
    }

    /**
     * 把位图缩放到 size(宽 x, 高 y) 后上传
     */
    public boolean setPhoto(Bitmap bitmap, Point size) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // size.x and size.y are truncated to whole pixels. When the size already matches,
        // createScaledBitmap may return the source itself, and the check below keeps it from being
        // recycled.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) size.x, (int) size.y, true);
        boolean res = upload(scaled);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return res;
    }

    private boolean upload(Bitmap bitmap) {
        if (textureIds[0] == 0) {
            GLES20.glGenTextures(1, textureIds, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        setParameters();
        // Format and type follow the bitmap; glGetError then turns a failed upload, such as one
        // above the size limit, into false.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            DLog.e(TAG, "texImage2D error " + error);
            return false;
        }
        return true;
    }

    private void setParameters() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * 上传 YUV420 的三个平面, 各为一张亮度纹理
     */
    public void setYUVTexture(YuvFrame frame) {
        if (textureIds[0] == 0 || textureIds[1] == 0) {
            // Creates all three names when slot 0 or slot 1 is still 0.
            GLES20.glGenTextures(3, textureIds, 0);
        }
        for (int i = 0; i < 3; i++) {
            // Plane 0 is full-size luma; planes 1 and 2 are chroma at half width and half height,
            // e.g. 1920 x 1080 gives 960 x 540. A positive lineSizes entry replaces the width with
            // the row stride, so any padding bytes are uploaded as extra texture columns.
            int w = i == 0 ? frame.width : frame.width / 2;
            int h = i == 0 ? frame.height : frame.height / 2;
            if (frame.lineSizes[i] > 0) {
                w = frame.lineSizes[i];
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            setParameters();
            // Rewinds the buffer so glTexImage2D reads the plane from its first byte.
            frame.planes[i].position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, frame.planes[i]);
        }
    }

    /**
     * 使用外部已创建的纹理
     */
    public void setTextureId(int textureId) {
        textureIds[0] = textureId;
    }

    /**
     * Returns false without binding when slot 0 holds no texture.
     */
    public boolean bind() {
        if (textureIds[0] == 0) {
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        return true;
    }

    public boolean bind(int plane) {
        if (textureIds[plane] == 0) {
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[plane]);
        return true;
    }

    public void free() {
        // glDeleteTextures ignores 0 entries, so unused slots need no special case; a name adopted
        // through setTextureId is deleted too.
        GLES20.glDeleteTextures(3, textureIds, 0);
        textureIds = new int[]{0, 0, 0};
    }
}
