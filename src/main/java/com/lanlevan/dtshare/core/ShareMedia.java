/*
 * Integer codes for share targets, plus an IntDef that limits annotated parameters to the seven
 * platform codes, leaving out NULL and YOUTUBE.
 */
package com.lanlevan.dtshare.core;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareMedia {

    public final static int SINA = 4;
    public final static int QZONE = 5;
    public final static int QQ = 6;
    public final static int WEIXIN = 8;
    public final static int WEIXIN_CIRCLE = 9;
    public final static int FACEBOOK = 13;
    public final static int TWITTER = 15;
    public final static int NULL = -1;
    public final static int YOUTUBE = 100;


    @IntDef({SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, FACEBOOK ,TWITTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DTShareMedia {
    }

    /**
     * 该平台是否支持友盟分享
     */
    public static boolean umengShareSupport(int target) {
        // Any other int passes, including unknown codes: SINA (4) gives true, while YOUTUBE (100)
        // and NULL (-1) give false.
        return target != YOUTUBE && target != NULL;
    }
}
