/*
 * Shares a link or a bare image through the Umeng social SDK and reports the outcome through the
 * base class callbacks. doShare reads the content held by the base class, builds Umeng media
 * objects from it, and starts a ShareAction for the chosen platform. The platform's reply comes
 * back to the shared listener, which marks the content's result before passing it on. The host
 * activity must forward onActivityResult here, or Umeng cannot deliver that reply.
 */
package com.lanlevan.dtshare.core.umeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.lanlevan.dtshare.core.AbsShareBase;
import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.DTShareResult;
import com.lanlevan.dtshare.core.ShareMedia;
import com.lanlevan.module.libs.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class UmengShare extends AbsShareBase {

    private final static String TAG = "UmengShare";

    private int share_media;

    /**
     * Static, so every instance shares it, and each new constructor call replaces it with the API
     * bound to the latest activity.
     */
    private static UMShareAPI umShareAPI;


    public UmengShare(DTShareCallback mShareCallback, @NonNull Activity activity) {
        super(mShareCallback, activity);
        umShareAPI = UMShareAPI.get(activity);
    }



    @Override
    public UmengShare doShare() {
        // Returns this so callers can chain further calls after starting the share.
        shareContent(getShareContent());
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult()--->arg0:" + requestCode + "\t arg1:" + data);
        // Hands the platform activity's result to Umeng, which then calls umShareListener.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 纯图分享或链接分享，交给友盟执行
     */

    private void shareContent(DTShareContent mDTShareContent) {

        int share_media = mDTShareContent.getShare_media();

        UMWeb umWeb = null;
        String shareTargetUrl = mDTShareContent.getShareTargetUrl();
        String shareTitle = mDTShareContent.getShareTitle();

        Bitmap shareBitmap = mDTShareContent.getShareBitmap();
        //分享介绍
        String shareDescription = mDTShareContent.getShareDescription();
        //分享图片
        String shareImageUrl = mDTShareContent.getShareImageUrl();
        UMImage umImages = null;
        UMImage umImageThumbs = null;
        // A bitmap wins over an image URL, and in that case no thumbnail object is built, so
        // umImageThumbs stays null.
        if (shareBitmap != null) {
            umImages = new UMImage(getActivity(), shareBitmap);
        } else if (!TextUtils.isEmpty(shareImageUrl)) {
            // Only an http or https address is loaded as a remote image; any other non-empty
            // string is read as a local file path. The thumbnail is a second UMImage made from the
            // same source.
            if (URLUtil.isNetworkUrl(shareImageUrl)) {
                umImages = new UMImage(getActivity(), shareImageUrl);
                umImageThumbs = new UMImage(getActivity(), shareImageUrl);
            } else {
                umImages = new UMImage(getActivity(), new File(shareImageUrl));
                umImageThumbs = new UMImage(getActivity(), new File(shareImageUrl));
            }

        }

        // Photo-only sharing attaches the thumbnail to the image itself; link sharing instead
        // wraps the image as the web page's thumbnail.
        if (mDTShareContent.onlySharePhoto()) {
            LogUtil.i(TAG, "执行纯图分享 !!! ");
            if (umImages != null)
                umImages.setThumb(umImageThumbs);
        } else {
            LogUtil.i(TAG, "执行链接分享 !!! ");
            umWeb = new UMWeb(shareTargetUrl);
            umWeb.setTitle(shareTitle);//标题
            umWeb.setDescription(shareDescription);//描述
            umWeb.setThumb(umImages);//缩略图
        }


        LogUtil.i(TAG, "ImageUrl:" + mDTShareContent.getShareImageUrl());
        // The int is used directly as an ordinal into SHARE_MEDIA, so its values must follow that
        // enum's declaration order; a value of 3 picks SHARE_MEDIA.values()[3].
        if (ShareMedia.umengShareSupport(share_media)) {
            SHARE_MEDIA mShare_media = SHARE_MEDIA.values()[share_media];
           // umWeb is non-null only on the link-sharing path, so this branch choice mirrors
           // onlySharePhoto.
           if (umWeb != null) {
               new ShareAction(getActivity()).setPlatform(mShare_media)
                       .withMedia(umWeb)
                       .setCallback(umShareListener)
                       .share();
           } else {
               new ShareAction(getActivity()).setPlatform(mShare_media)
                       .withMedia(umImages)
                       .setCallback(umShareListener)
                       .share();
           }

        } else {
            LogUtil.e(TAG, "mShareMedia :  " + share_media + " not support  to share !!!");
        }
    }

    /**
     * Maps Umeng's four callbacks to the base class: success calls shareFinished, while both
     * errors and cancellations go through shareFailed with different error codes.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.i(TAG, "share--->onStart()");
        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.i(TAG, "share--->onResult()");
            // setShareResult returns the content object, so the marked content is passed straight
            // to shareFinished.
            shareFinished(getShareContent().setShareResult(DTShareResult.SUCCESS));
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.e(TAG, "share--->onError()");
            if (t != null) {
                LogUtil.e(TAG, "share--->onError : " + t.getMessage());
            }
            getShareContent().setShareResult(DTShareResult.FAIL);
            shareFailed(DTShareCallback.Error.ERROR_OTHERS, getShareContent());

        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.i(TAG, "share--->onCancel()");
            DTShareContent mDTShareContent = getShareContent();
            mDTShareContent.setShareResult(DTShareResult.CANCEL);
            // A cancellation is reported as a failure, with the CANCEL code so callers can tell it
            // apart from ERROR_OTHERS.
            shareFailed(DTShareCallback.Error.CANCEL, mDTShareContent);

        }

    };

}
