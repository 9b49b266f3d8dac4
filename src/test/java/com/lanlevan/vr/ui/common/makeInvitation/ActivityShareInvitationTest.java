/*
 * Tests the share screen for a finished invitation. A user is logged in and WeChat's package name
 * is registered as installed. The activity then starts with the couple's names, the time, the XML
 * URL and the invitation id. It must show the bride's name and the time, and after dialog event 4
 * the last recorded share action must target WeChat. That action must carry a page URL built from
 * the xml and id extras and a title built from both names. Pressing back must end with RESULT_OK.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ActivityShareInvitationTest {

    @Test
    public void sharesTheInvitationPageToWeChatAndGoesBackWithOk() {
        // A minimal saved user holding only a usercode and a head photo, enough for the share
        // screen to see a logged-in identity.
        NetIdentity.saveUserInfo(GsonUtil.createFromJsonString(
                "{\"usercode\":\"5f2b7c9e41d04a8c\",\"headphoto\":\"http://media.example/head.jpg\"}", MineDetailInfo.class));
        // Registers a package named com.tencent.mm, with matching application info, in the shadow
        // package manager before the activity is built.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShareInvitation.class)
                .putExtra("extra_xt_info_list", new String[]{"李雷", "韩梅梅", "2027年05月01日 12:00"})
                .putExtra("xml", "http://127.0.0.1/xitie/7.xml")
                .putExtra("invitation_id", "7");
        ActivityShareInvitation activity = Robolectric.buildActivity(ActivityShareInvitation.class, intent).setup().get();
        // The second array entry is shown as the bride's name and the third as the time.
        assertEquals("韩梅梅", ((TextView) activity.findViewById(R.id.woman_name)).getText().toString());
        assertEquals("2027年05月01日 12:00", ((TextView) activity.findViewById(R.id.time)).getText().toString());

        // Event 4, with no extra data, is the one the following assertions expect to produce a
        // WeChat share.
        activity.onDialogEvent(4, null);
        // The share is checked only after the main looper has run whatever the event posted.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShareAction> shared = ShareAction.getSharedActions();
        // ShareAction keeps a list of actions; the last one is the share just made.
        ShareAction last = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, last.getPlatform());
        // The page URL is the template index plus xml=<xml extra> and then &id=<invitation_id>,
        // here 7.
        assertEquals("http://media.invite.example/hunqing/html/index.html?xml=http://127.0.0.1/xitie/7.xml&id=7", last.getWeb().toUrl());
        // The title joins the first two names with "&" and adds a fixed invitation phrase.
        assertEquals("李雷&韩梅梅尊邀亲朋挚友参加新婚喜宴", last.getWeb().getTitle());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
