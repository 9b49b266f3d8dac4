/*
 * Finds a circle in an image, given as an Android Bitmap or an OpenCV Mat, by handing it to one
 * shared GLGetCircle. Both overloads pass the same tolerance field and the image's public_errand
 * value, and return the CircleStruct it gives back.
 */
package com.player.util;

import android.graphics.Bitmap;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import org.opencv.core.Mat;

public class GLDeviceImageInfo {

    private final static String TAG = GLDeviceImageInfo.class.getSimpleName();
    /**
     * Created once per instance and reused by both overloads.
     */
    GLGetCircle glgetcircle = new GLGetCircle();
    //找圆时使用的圈边容差
    int Threshold = 47;

    public CircleStruct getDeviceImageInfo(Bitmap bmp, Image img) {
        DLog.d(TAG, "自动找圆----start----");
        // Threshold is read at each call, so changing the field affects later searches.
        CircleStruct cir = glgetcircle.findBestCircleFromImage(bmp, img, Threshold,img.public_errand);
        DLog.d(TAG, "自动找圆----end----");
        return cir;
    }

    public CircleStruct getDeviceImageInfo(Mat mat, Image img) {
        DLog.d(TAG, "自动找圆----start----");
        // Same as the Bitmap overload, for callers that already hold a Mat.
        CircleStruct cir = glgetcircle.findBestCircleFromImage(mat, img, Threshold,img.public_errand);
        DLog.d(TAG, "自动找圆----end----");
        return cir;
    }
}
