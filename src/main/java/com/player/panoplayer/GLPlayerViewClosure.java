/*
 * Reads the current GL framebuffer into a Bitmap and passes it to the stored IScreenShot callback.
 * run reads glPlayerView.width by glPlayerView.height RGBA pixels, swaps rows top to bottom in
 * place, and copies the bytes into an ARGB_8888 bitmap. glReadPixels reads from the GL context
 * current on the calling thread, so the task only produces a frame when it runs where that context
 * is current.
 */
package com.player.panoplayer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.player.engine.Task;

import java.nio.ByteBuffer;

class GLPlayerViewClosure implements Task {

    final GLPlayerView glPlayerView;
    final IScreenShot callback;

    GLPlayerViewClosure(GLPlayerView glPlayerView, IScreenShot callback) {
        this.glPlayerView = glPlayerView;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start= System.currentTimeMillis();
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // Four bytes per pixel for GL_RGBA with GL_UNSIGNED_BYTE; for example, 1920 by 1080 needs
        // 8,294,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(glPlayerView.width * glPlayerView.height * 4);
        GLES20.glReadPixels(0, 0, glPlayerView.width, glPlayerView.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        long end= System.currentTimeMillis();
        Log.e("shot", "end-start= " + (end - start) + " ms");
        Bitmap bitmap = Bitmap.createBitmap(glPlayerView.width, glPlayerView.height, Bitmap.Config.ARGB_8888);

        // GL rows start at the bottom, so flip them vertically
        byte[] array = buffer.array();
        byte[] tmp = new byte[glPlayerView.width * 4];
        // Stops at the middle row so each pair is swapped once: height 4 swaps rows 0/3 and 1/2,
        // while height 5 runs y up to 2, and row 2 swaps with itself.
        for (int y = 0; y <= (glPlayerView.height - 1) / 2; y++) {
            int begin = y * glPlayerView.width * 4;
            int end1 = (glPlayerView.height - 1 - y) * glPlayerView.width * 4;
            // tmp holds one row, so the top row survives while the bottom row overwrites it.
            System.arraycopy(array, begin, tmp, 0, glPlayerView.width * 4);
            System.arraycopy(array, end1, array, begin, glPlayerView.width * 4);
            System.arraycopy(tmp, 0, array, end1, glPlayerView.width * 4);
        }

        bitmap.copyPixelsFromBuffer(buffer);

        Log.e("shot", "switch pixels");

        // The callback gets the bitmap on whatever thread ran this task.
        callback.onGetScreenShot(bitmap);
    }

}
