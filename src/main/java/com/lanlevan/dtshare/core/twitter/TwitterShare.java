/*
 * Shares one image to Twitter through the Twitter kit's tweet composer and reports the outcome
 * through the share base class. doShare first makes sure a Twitter session exists; if none does,
 * it authorizes and then runs doShare again. A network image is downloaded into the cache, and
 * every local image is then compressed into a cache file named by the MD5 of its path. The
 * compressed file goes to the media scanner, and the content Uri the scanner returns is handed to
 * the composer activity. The result comes back later as a broadcast, caught by a receiver that the
 * constructor registers and shareFinished unregisters.
 */
package com.lanlevan.dtshare.core.twitter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.lanlevan.dtshare.core.AbsShareBase;
import com.lanlevan.dtshare.core.AsyncTaskCallBack;
import com.lanlevan.dtshare.core.DTLoginCallback;
import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.DTShareResult;
import com.lanlevan.dtshare.core.ZipFileAsyncTask;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.libs.MediaUtils;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.OnDownloadListener;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.panoplayer.UriUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class TwitterShare extends AbsShareBase implements AsyncTaskCallBack,
        DTLoginCallback {
    private static final String TAG = "TwitterShare";

    /**
     * Login helper built with this object as its login callback; it supplies the session and auth
     * client that doShare checks and that shareTwitter passes to the composer.
     */
    TwitterLogin twitterLogin;
    /**
     * Weak copy of the activity, read only as the target of the authorize call in doShare.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Runs after the media scanner has indexed the compressed image; the scanned Uri, not the file
     * path, is what reaches the composer. A null Uri is only logged, so the share neither starts
     * nor fails in that case.
     */
    MediaScannerConnection.OnScanCompletedListener scanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (uri != null) {
                LogUtil.i(TAG, "uri :" + uri);
                // Photo-only shares carry no text; otherwise the tweet text joins description and
                // target URL with a hyphen, e.g. description "Hello" and URL U give "Hello-U".
                if (getShareContent().onlySharePhoto()) {
                    shareTwitter(uri, null, null);
                } else {
                    String status = getShareContent().getShareDescription() + "-" + getShareContent().getShareTargetUrl();
                    shareTwitter(uri, status, null);
                }
            } else {
                LogUtil.e(TAG, "OnScanCompletedListener ()  -->Uri  is  null ");
            }
        }
    };

    /**
     * Listens for the composer's upload result; it is set to null once handled in shareFinished so
     * that a later call does not unregister it again.
     */
    TwitterResultReceiver twitterResultReceiver = null;

    public TwitterShare(DTShareCallback shareCallback, @NonNull Activity activity) {
        super(shareCallback, activity);
        activityRef = new WeakReference<Activity>(activity);
        twitterLogin = new TwitterLogin(this, getActivity());
        twitterResultReceiver = new TwitterResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
        filter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE");
        // Registered on the activity at construction; shareFinished is the only place it is
        // unregistered.
        getActivity().registerReceiver(twitterResultReceiver, filter);
    }

    @Override
    public AbsShareBase doShare() {
        DTShareContent content = getShareContent();
        // A null content is still passed on to shareFailed.
        if (content == null) {
            shareFailed(DTShareCallback.Error.ERROR_OTHERS, content);
        } else {
            String localPath = content.getShareImageUrl();
            TwitterSession twitterSession = twitterLogin.getTwitterSession();
            // With no session, authorization runs first, and its success callback calls doShare
            // again, so this method is re-entered once the session exists.
            if (twitterSession == null) {
                TwitterAuthClient twitterAuthClient = twitterLogin.getTwitterAuthClient();
                twitterAuthClient.authorize(activityRef.get(), new AuthorizeSessionCallBack(true));
            } else {
                if (URLUtil.isNetworkUrl(localPath)) {
                    /*下载图片后再上传*/
                    String ext = localPath.substring(localPath.lastIndexOf("."), localPath.length());
                    // The extension is the text from the last dot onward, lowercased, e.g.
                    // ".../pic.PNG" gives ".png"; if MediaUtils does not accept it as an image
                    // extension, ".jpg" is used instead.
                    ext = ext.toLowerCase();
                    if (!MediaUtils.isImage(ext)) {
                        ext = ".jpg";
                    }
                    // Download target is the cache file named by the MD5 of the URL plus the
                    // extension.
                    String downloadPath = new File(FileUtil.getCacheDir(), MD5Util.getMD5(localPath)).getAbsolutePath() + ext;
                    // This matches the compression target that shareTwitterLocalFile derives from
                    // downloadPath (MD5 of that path plus the same extension), so an existing file
                    // means this URL was already downloaded and compressed.
                    String zipPath = new File(FileUtil.getCacheDir(), MD5Util.getMD5(downloadPath)).getAbsolutePath() + ext;
                    LogUtil.i(TAG, "downloadPath :" + downloadPath + ", zipPath :" + zipPath);
                    if (!new File(zipPath).exists()) {
                        LogUtil.i(TAG, "开始下载");
                        NetBase.downloadFile(localPath, downloadPath, new FileDownloadCallBack(content));
                    } else {
                        LogUtil.i(TAG, "缩略图已存在");
                        // A cached compressed copy skips both download and compression and goes
                        // straight to scanning.
                        MediaScannerConnection.scanFile(getActivity(), new String[]{zipPath}, null, scanCompletedListener);
                    }
                } else {
                    shareTwitterLocalFile(localPath);
                }
            }
        }
        return this;
    }

    /**
     * Handles the authorize flow started in doShare: success retries the whole share now that a
     * session exists, and failure ends it as AUTHORIZE_FAIL.
     */
    class AuthorizeSessionCallBack extends Callback<TwitterSession> {
        private boolean requestInfo = false;

        private AuthorizeSessionCallBack(boolean requestInfo) {
            this.requestInfo = requestInfo;
        }

        @Override
        public void success(Result<TwitterSession> result) {
            LogUtil.i(TAG, "Authorize success ");
            doShare();
        }

        @Override
        public void failure(TwitterException exception) {
            LogUtil.i(TAG, "Authorize fail ");
            shareFailed(DTShareCallback.Error.AUTHORIZE_FAIL, getShareContent());
        }
    }

    /**
     * Download listener for the remote image: success continues with compression of the downloaded
     * file, and failure ends the share as ERROR_NETWORK_OFFLINE whatever the exception.
     */
    private class FileDownloadCallBack implements OnDownloadListener {
        private DTShareContent shareContent;

        public FileDownloadCallBack(DTShareContent shareContent) {
            this.shareContent = shareContent;
        }

        @Override
        public void onDownloadSuccess(String url, String path) {
            shareTwitterLocalFile(path);
        }

        @Override
        public void onDownloading(String url, String path, int progress) {
            LogUtil.i(TAG, "progress : " + progress + " 正在下载文件: " + shareContent.getShareImageUrl());
        }

        @Override
        public void onDownloadFailed(String url, String path, Exception e) {
            shareFailed(DTShareCallback.Error.ERROR_NETWORK_OFFLINE, shareContent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult :" + requestCode + "," + resultCode);
        // Hands the host activity's results to the login helper, which owns the auth client whose
        // authorize flow doShare starts.
        twitterLogin.onActivityResult(requestCode, resultCode, data);
    }

    //=======以下是登录接口========//
    @Override
    public void loginSuccess(MineDetailInfo mineDetailInfo) {
        // Login callbacks from the helper map onto the share: success re-runs doShare, while
        // cancel, failure and a missing app each end the share with their own error.
        doShare();
    }

    @Override
    public void loginCancel() {
        shareFailed(DTShareCallback.Error.CANCEL, getShareContent());
    }

    @Override
    public void loginOnLoadingUserInfo() {

    }

    @Override
    public void loginFailed(DTLoginCallback.Error error, String msg) {
        shareFailed(DTShareCallback.Error.ERROR_OTHERS, getShareContent());
    }

    @Override
    public void unInstallApp(int shareMedia) {
        shareFailed(DTShareCallback.Error.UNINSTALL, getShareContent());
    }

    @Override
    protected void shareFinished() {
        // Unregistering is skipped when there is no activity or it is destroyed. The field is
        // cleared either way before the base class finishes.
        if (twitterResultReceiver != null && getActivity() != null && !getActivity().isDestroyed()) {
            getActivity().unregisterReceiver(twitterResultReceiver);
        }
        twitterResultReceiver = null;
        super.shareFinished();
    }

    /*Twitter接收器*/
    private class TwitterResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle extras = intent.getExtras();
            // The filter admits only the two composer actions, so any other action reaching here
            // is UPLOAD_FAILURE.
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                final Long tweetId = extras.getLong("EXTRA_TWEET_ID");
                // The tweet id is read only for logging; success is recorded on the content before
                // shareFinished reports it.
                getShareContent().setShareResult(DTShareResult.SUCCESS);
                shareFinished(getShareContent());
                LogUtil.i(TAG, "Twitter分享成功 ---> share id :" + tweetId);
            } else {
                // The retry intent is only logged; no retry is attempted.
                final Intent retryIntent = extras.getParcelable("EXTRA_RETRY_INTENT");
                shareFailed(DTShareCallback.Error.ERROR_OTHERS, getShareContent());
                LogUtil.e(TAG, "Twitter分享失败 ---> retryIntent :\n" + retryIntent.toString());
            }
        }
    }

    /**
     * 分享单张图片到twitter
     *
     * @param imgUri 图片 Uri
     * @return 是否已发起分享
     */

    private boolean shareTwitter(Uri imgUri, String status, String hashtag) {

        // Returns false without starting anything when the scan gave no Uri. True means the
        // composer intent was built; it is started only while an activity is available.
        if (imgUri == null) {
            return false;
        } else {
            LogUtil.i(TAG, "shareTwitter() -->imageUri= " + imgUri);
        }

        // The composer needs the current session. Text and hashtags are added only when non-empty,
        // and every call here passes a null hashtag.
        final ComposerActivity.Builder builder = new ComposerActivity.Builder(getActivity())
                .session(twitterLogin.getTwitterSession())
                .image(imgUri);
        if (!TextUtils.isEmpty(status)) {
            builder.text(status);
        }
        if (!TextUtils.isEmpty(hashtag)) {
            builder.hashtags(hashtag);
        }
        final Intent intent = builder.createIntent();
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
        return true;
    }

    private void shareTwitterLocalFile(String localPath) {
        String fileAbsPath = localPath;
        if (URLUtil.isFileUrl(localPath)) {
            fileAbsPath = UriUtils.getImageAbsolutePath(getActivity(), Uri.parse(localPath));
        } else if (URLUtil.isContentUrl(localPath)) {
            fileAbsPath = UriUtils.getImageAbsolutePath(getActivity(), Uri.parse(localPath));
        }
        LogUtil.i(TAG, "fileAbsPath :" + fileAbsPath);
        // A missing file ends the share as ERROR_OTHERS without compressing.
        if (new File(fileAbsPath).exists()) {
            ZipFileAsyncTask zipTask = new ZipFileAsyncTask(this);
            String ext = fileAbsPath.substring(fileAbsPath.lastIndexOf("."), fileAbsPath.length());
            ext = ext.toLowerCase();
            if (!MediaUtils.isImage(ext)) {
                LogUtil.i(TAG, "取到的后缀不为图片");
                ext = ".jpg";
            }
            // The compressed copy goes to the cache under the MD5 of the source path, with the
            // same extension rule as doShare, so the same source always maps to the same cache
            // file.
            String zipPath = new File(FileUtil.getCacheDir(), MD5Util.getMD5(fileAbsPath)).getAbsolutePath() + ext;
            LogUtil.i(TAG, "开始压缩 :" + fileAbsPath + "," + zipPath);
            // ZipFileAsyncTask reports back through asyncTaskFinish.
            zipTask.execute(fileAbsPath, zipPath);
        } else {
            shareFailed(DTShareCallback.Error.ERROR_OTHERS, getShareContent());
            LogUtil.e(TAG, "资源不存在 !!! " + fileAbsPath);
        }

    }

    /**
     * Compression result: STATE_OK sends the compressed file to the media scanner, whose callback
     * opens the composer; STATE_ERROR fails the share; any other code does nothing.
     */
    @Override
    public void asyncTaskFinish(int resultCode, String path) {
        // 1: 压缩成功, 2: 压缩失败
        if (resultCode == AsyncTaskCallBack.STATE_OK) {
            //执行上传
            MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, scanCompletedListener);
        } else if (resultCode == AsyncTaskCallBack.STATE_ERROR) {
            shareFailed(DTShareCallback.Error.ERROR_OTHERS, getShareContent());
        }
    }

}
