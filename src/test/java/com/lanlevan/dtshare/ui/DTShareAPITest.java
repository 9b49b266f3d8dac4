/*
 * Robolectric tests of DTShareAPI.doShare and its DTShareCallback outcomes. Not installed gives
 * UNINSTALL, and no active network gives ERROR_NETWORK_OFFLINE. A successful WeChat link share
 * records a ShareAction with the title, link and thumbnail. A Sina link share succeeds without its
 * app. A Twitter share that fails to authorize keeps WAIT even after a later upload broadcast.
 */
package com.lanlevan.dtshare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.DTShareResult;
import com.lanlevan.dtshare.core.ShareMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DTShareAPITest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity, callback
     * recorder and content.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Result result = new Result();
    private final DTShareContent content = new DTShareContent(ShareMedia.WEIXIN, "全景", "看看这个全景",
            "http://media.example/thumb.jpg", "http://www.example/pano/1");

    /**
     * Records the last callback. A success leaves error null, which the success tests check.
     */
    private static class Result implements DTShareCallback {
        Error error;
        DTShareContent content;

        @Override
        public void shareFinished(DTShareContent content) {
            this.content = content;
        }

        @Override
        public void shareFailed(Error error, DTShareContent content) {
            this.error = error;
            this.content = content;
        }
    }

    /**
     * Registering a package named com.tencent.mm with the shadow package manager makes the WeChat
     * platform count as installed.
     */
    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void shareToAPlatformThatIsNotInstalledFailsWithUninstall() {
        // The failure is asserted without idling the looper, so it must be reported synchronously
        // inside doShare.
        DTShareAPI.get(activity).doShare(content, result);

        assertEquals(DTShareCallback.Error.UNINSTALL, result.error);
        // assertSame shows the callback gets the very content object passed in, not a copy.
        assertSame(content, result.content);
    }

    @Test
    public void shareOfflineFailsWithOffline() {
        installWeChat();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity shadow reports being offline; WeChat is
        // installed first so the install check passes.
        shadowOf(cm).setActiveNetworkInfo(null);

        DTShareAPI.get(activity).doShare(content, result);

        assertEquals(DTShareCallback.Error.ERROR_NETWORK_OFFLINE, result.error);
    }

    @Test
    public void shareToAnInstalledPlatformHandsTheLinkOverAndFinishes() {
        installWeChat();

        DTShareAPI.get(activity).doShare(content, result);
        // Advancing the main looper by one second runs the delayed work that finishes the share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(result.error);
        assertSame(content, result.content);
        assertEquals(DTShareResult.SUCCESS, content.getShareResult());
        List<ShareAction> shared = ShareAction.getSharedActions();
        // Only the most recent entry is checked, since earlier tests may have left shares in the
        // list.
        ShareAction last = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, last.getPlatform());
        assertEquals("http://www.example/pano/1", last.getWeb().toUrl());
        assertEquals("全景", last.getWeb().getTitle());
        assertEquals("http://media.example/thumb.jpg", last.getWeb().getThumbImage().asUrlImage());
    }

    @Test
    public void aLinkShareToSinaWithoutTheWeiboAppGoesThroughOnTheWeb() {
        DTShareContent sina = new DTShareContent(ShareMedia.SINA, "全景", "看看这个全景", null, "http://www.example/pano/2");

        DTShareAPI.get(activity).doShare(sina, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(result.error);
        assertEquals(DTShareResult.SUCCESS, sina.getShareResult());
        List<ShareAction> shared = ShareAction.getSharedActions();
        assertEquals("http://www.example/pano/2", shared.get(shared.size() - 1).getWeb().toUrl());
    }

    @Test
    public void aFinishedTwitterShareTakesNoLaterTweetResult() {
        DTShareContent tweet = new DTShareContent(ShareMedia.TWITTER, "全景", "看看这个全景", null, "http://www.example/pano/3");
        DTShareAPI.get(activity).doShare(tweet, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without a Twitter session the share fails with AUTHORIZE_FAIL after the looper runs.
        assertEquals(DTShareCallback.Error.AUTHORIZE_FAIL, result.error);

        // A later upload-success broadcast with a tweet id mimics the tweet composer reporting
        // back after the share already ended.
        activity.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS").putExtra("EXTRA_TWEET_ID", 1L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The result stays WAIT, so the finished share ignored the late broadcast instead of
        // turning into SUCCESS.
        assertEquals(DTShareResult.WAIT, tweet.getShareResult());
    }
}
