/*
 * Robolectric tests for third-party login through DTShareAPI.login on top of UMShareAPI. A test
 * seeds UMShareAPI with the account a platform would return, starts the login, and waits with
 * StubServerRule.await for the callback to append its outcome to results. On success, the stub
 * server's last third_login request shows which fields were forwarded.
 */
package com.lanlevan.dtshare.core.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlevan.dtshare.core.DTLoginCallback;
import com.lanlevan.dtshare.core.ShareMedia;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.net.NetTestApp;
import com.lanlevan.module.net.StubServerRule;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.stubserver.StubServer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class UmengLoginTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    private final DTLoginCallback callback = new DTLoginCallback() {
        @Override
        public void loginSuccess(MineDetailInfo userInfo) {
            results.add(userInfo);
        }

        @Override
        public void loginCancel() {
            results.add("cancel");
        }

        @Override
        public void loginOnLoadingUserInfo() {
        }

        @Override
        public void loginFailed(Error error, String msg) {
            // Failures record the Error value itself, so asserts compare enum constants.
            results.add(error);
        }

        @Override
        public void unInstallApp(int loginType) {
            // A missing client app reports the login type. It is boxed into results and compared
            // with ShareMedia.WEIXIN.
            results.add(loginType);
        }
    };

    @Test
    public void sinaLoginSendsTheWeiboUserToTheServerAndKeepsTheUser() throws Exception {
        // The map plays the Weibo profile handed back for SINA: uid, name, iconurl, gender and
        // accessToken.
        Map<String, String> weibo = new HashMap<>();
        weibo.put("uid", "2093812");
        weibo.put("name", "西湖边的兰");
        weibo.put("iconurl", "http://tva.example/2093812.jpg");
        weibo.put("gender", "男");
        weibo.put("accessToken", "2.00sina-token");
        UMShareAPI.get(activity).setAccount(SHARE_MEDIA.SINA, weibo);

        DTShareAPI.get(activity).login(ShareMedia.SINA, callback);
        StubServerRule.await(() -> !results.isEmpty());

        assertTrue(results.get(0) instanceof MineDetailInfo);
        assertTrue(NetIdentity.isLogin());
        // The forwarded request maps the profile onto the server's fields: tp is "weibo", uid
        // becomes openid, name becomes nickname, and gender "男" becomes "1".
        StubServer.Request sent = stub.server().lastRequest("third_login");
        assertEquals("weibo", sent.param("tp"));
        assertEquals("2093812", sent.param("openid"));
        assertEquals("西湖边的兰", sent.param("nickname"));
        assertEquals("1", sent.param("gender"));
    }

    @Test
    public void loginFailsWithoutTheClientAppOrWithoutAnAccount() throws Exception {
        // WeChat is not available, so the failure is in results straight away, without await, as
        // the WEIXIN login type.
        DTShareAPI.get(activity).login(ShareMedia.WEIXIN, callback);
        assertEquals(ShareMedia.WEIXIN, results.get(0));

        // A null Sina account makes the login fail with ERROR_OTHERS; await waits for this second
        // entry.
        UMShareAPI.get(activity).setAccount(SHARE_MEDIA.SINA, null);
        DTShareAPI.get(activity).login(ShareMedia.SINA, callback);
        StubServerRule.await(() -> results.size() == 2);
        assertEquals(DTLoginCallback.Error.ERROR_OTHERS, results.get(1));
    }
}
