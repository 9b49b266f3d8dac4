/*
 * Draws a hotspot as a textured quad inside the OpenGL panorama scene rather than as a view
 * overlay. initHotData reads path and type from hotspot.stylearg and converts each "h,v" degree
 * pair in the "|"-separated hotspot.locdata into a 3D vector, packed into a direct FloatBuffer.
 * For type "img" it queues the image, and onLoadingComplete hands the bitmap to the TextureES
 * through a Task added to mpanoplayer.events. For type "video" it creates an IjkPlayerPlane, which
 * release destroys. HotRender calls drawPlane, which binds the texture and draws the points as a
 * triangle strip.
 */
package com.player.panoplayer.hotpot.view.Impl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.panoramas.Hotspot;
import com.player.engine.IjkPlayerPlane;
import com.player.engine.MathUtil;
import com.player.engine.Task;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.util.PLImageLoaderQueue;
import com.player.util.PLMath;
import com.player.util.QueueImageLoadingListener;
import com.player.util.TextureES;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotGraphicStyleView extends AbsHotspotView implements QueueImageLoadingListener {
    /**
     * type chooses between "img" and "video"; any other value loads and draws nothing.
     */
    String path, type;
    IjkPlayerPlane mediaPlayer;
    Bitmap mBitmap = null;
    TextureES textureES;
    FloatBuffer planeTexcoods;
    FloatBuffer planePoint;
    /**
     * vectorPoint packs x, y, z for each of the vectorPointCount locdata points.
     */
    float vectorPoint[];
    int vectorPointCount;
    private static final String TAG = HotpotGraphicStyleView.class.getSimpleName();

    boolean videohandlerinit;

    public HotpotGraphicStyleView(PanoPlayer panoplayer, Hotspot hotspot) {
        this(panoplayer, hotspot, null);
    }

    public HotpotGraphicStyleView(PanoPlayer panoplayer, Hotspot hotspot, String path) {
        super(panoplayer, hotspot, path);
    }

    @Override
    protected void initHotData() {
        super.initHotData();
        // The texture object exists before any image is loaded, so the later setPhoto and bind
        // calls have a target.
        textureES = new TextureES();
        try {
            JSONObject json = new JSONObject(this.hotspot.stylearg);
            if (json.has("path")) {
                path = json.getString("path");
            }
            if (json.has("type")) {
                type = json.getString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String temp = this.hotspot.locdata;
        // locdata must contain "|", so it needs at least two points. For example,
        // "10,20|30,20|10,0|30,0" yields 4 points and 12 floats in strip order. Without a "|" only
        // an error is logged, and planePoint stays null so nothing is drawn.
        if (!TextUtils.isEmpty(temp) && temp.contains("|")) {
            String location[] = temp.split("\\|");
            vectorPointCount = location.length;
            vectorPoint = new float[vectorPointCount * 3];
            for (int index = 0; index < vectorPointCount; index++) {
                String point[] = location[index].split(",");
                float h = 0, v = 0;
                // A coordinate that fails to parse is left at 0.
                try {
                    h = PLMath.string2Float(point[0]);
                    v = PLMath.string2Float(point[1]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The horizontal angle is turned to radians and shifted by a quarter turn (π/2)
                // before the spherical-to-vector conversion.
                float[] hv = MathUtil.sphericalToVector(new float[]{(float) (Math.toRadians(h) + Math.PI / 2), (float) Math.toRadians(v)});
                vectorPoint[index * 3 + 0] = hv[0];
                vectorPoint[index * 3 + 1] = hv[1];
                vectorPoint[index * 3 + 2] = hv[2];
            }

            planePoint = bufferUtil(vectorPoint);
            // The texture coordinates are built only when locdata parsed, alongside planePoint.
            setupInteraction();
            if ("video".equals(type)) {
                mediaPlayer = new IjkPlayerPlane(mpanoplayer, mcontext, path, 0);
                videohandlerinit = false;
            } else if ("img".equals(type)) {
                PLImageLoaderQueue queue = new PLImageLoaderQueue(this);
                queue.addqueue(path);
                queue.start();
            }
        } else {
            Log.e(TAG, "String " + temp + " does not contain |");
        }
    }

    private void setupInteraction() {
        // Four (u,v) pairs map the quad's corners in triangle-strip order, so they line up with a
        // four-point locdata.
        float texCoord[] = {0, 0, 1, 0, 0, 1, 1, 1};
        planeTexcoods = bufferUtil(texCoord);
    }

    private void drawPlane() {
        if (planePoint == null)
            return;
        if ("img".equals(type)) {
            if (textureES == null)
                return;
            textureES.bind();
            // Positions are 3 floats per vertex and texture coordinates 2, both tightly packed
            // (stride 0). All vectorPointCount vertices are drawn.
            GLES20.glVertexAttribPointer(mpanoplayer.model.getPositionHandle(), 3, GLES20.GL_FLOAT, false, 0, planePoint);
            GLES20.glVertexAttribPointer(mpanoplayer.model.getTexCoordHandle(), 2, GLES20.GL_FLOAT, false, 0, planeTexcoods);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vectorPointCount);
        }
        if ("video".equals(type)) {
            if (mediaPlayer == null)
                return;
        }


    }

    /**
     * Allocates 4 bytes per float in native byte order, as GL expects for client arrays, and
     * rewinds the position to 0 so GL reads from the first element.
     */
    public static FloatBuffer bufferUtil(float[] arr) {
        FloatBuffer mBuffer;
        ByteBuffer qbb = ByteBuffer.allocateDirect(arr.length * 4);
        qbb.order(ByteOrder.nativeOrder());
        mBuffer = qbb.asFloatBuffer();
        mBuffer.put(arr);
        ((Buffer) mBuffer).position(0);
        return mBuffer;
    }


    @Override
    public void onStateChange(UIState s) {
    }

    @Override
    public void SetMaskProcess(int m) {
    }

    @Override
    public void release() {
        // Only the video player is destroyed here; the texture is left as it is.
        if (mediaPlayer != null) {
            mediaPlayer.destroy();
        }
    }

    @Override
    public void HotRender(GLPlayerView.ViewModeType viewMode) {
        drawPlane();
    }


    @Override
    public void onLoadingComplete(final String uri, View view, final Bitmap bitmap) {
        // Only the path URI is handled. The upload is deferred into mpanoplayer.events, to run
        // when the player processes its queued tasks instead of inside the loader callback.
        if (uri != null && uri.equals(path)) {
            mpanoplayer.events.add(new Task() {
                @Override
                public void run() {
                    if (uri != null) {
                        textureES.setPhoto(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public void onLoadingError(String imageUri, View view, FailReason failReason) {

    }
}
