/*
 * Shows the user's profile screen: a header with an avatar and nickname, or a login prompt when
 * signed out, above a list of setting items whose titles are set in code. initViews runs on each
 * onResume and again after a successful login, so the header follows whatever NetIdentity reports
 * at that moment. Each click handler either shows a toast, opens another activity, or starts a
 * login, scan or pano-creation flow for result. onActivityResult then sorts each returning flow by
 * its request code.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.panoediter.editer.ActivityPanoEditor;
import com.lanlevan.vr.ui.qrcode.ActivityCapture;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.CommonUtils;
import com.lanlevan.vr.ui.login.ActivityLogin;
import com.lanlevan.vr.ui.widget.SettingItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ActivitySetting extends ActivityBase {

    /**
     * Request codes for startActivityForResult. onActivityResult tells the returning flows apart
     * only by these values, so they must stay distinct.
     */
    private static final int CODE_REQUEST_CREATE_PANO = 0x64;
    private static final int CODE_REQUEST_SCANNER = 0x66;
    private static final int CODE_REQUEST_LOGIN = 0x3E9;
    @BindView(R.id.download_list)
    SettingItem downloadList;
    @BindView(R.id.about_us)
    SettingItem aboutUs;
    @BindView(R.id.setting_scan)
    SettingItem settingScan;
    @BindView(R.id.order_mine)
    SettingItem order_mine;
    @BindView(R.id.make_poster)
    SettingItem makePoster;
    @BindView(R.id.share_to_friends)
    SettingItem shareToFriends;
    @BindView(R.id.to_setting)
    ImageView toSettings;
    @BindView(R.id.user_info)
    SettingItem user_Info;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.civ)
    CircleImageView civ;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_setting, container, attachToRoot);
    }

    @Override
    public void initViews() {
        toggleTitleBarVisible(false);
        setOverLying(true);
        setImmerseStatusBarBackground(getResources().getDrawable(R.drawable.title_bar_top_background));
        initSettingItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running initViews on every resume rebuilds the header when the user comes back from
        // ActivityUserSetting or ActivityAppSetting, so it shows the login state at that moment.
        initViews();
    }

    private void initSettingItems() {
        // A null user info counts as signed out: the default head image and the login label
        // replace the profile photo and nickname.
        MineDetailInfo userInfo = NetIdentity.getUserInfo();
        if (userInfo != null) {
            Glide.with(this).load(userInfo.getHeadphoto()).into(civ);
            tvName.setText(userInfo.getNickname());
        } else {
            Glide.with(this).load(R.mipmap.head_no).into(civ);
            tvName.setText("登录");
        }
        makePoster.setTitle("制作海报");
        order_mine.setTitle("我的订单");
        downloadList.setTitle("下载记录");
        user_Info.setTitle("个人资料");
        settingScan.setTitle("扫一扫");
        shareToFriends.setTitle("推荐给朋友");
        aboutUs.setTitle("关于我们");
        // Runs the FileUtil.deleteFile call on the cache directory path each time the items are
        // set up, which through onResume means on every return to this screen.
        FileUtil.deleteFile(FileUtil.getCacheDir().getAbsolutePath());
    }

    @OnClick(2131296371)
    void onLoginDetuClick(View view) {
        // The header click and the user info item do the same thing. When signed out they start
        // login for result, and a successful result then refreshes the views. When signed in they
        // open the user setting screen.
        if (!NetIdentity.isLogin()) {
            startActivityForResult(new Intent(getContext(), ActivityLogin.class), CODE_REQUEST_LOGIN);
        } else {
            startActivity(new Intent(this, ActivityUserSetting.class));
        }
    }


    @OnClick(R.id.make_poster)
    void onMakePosterClick(View view) {
        toast("制作海报");
    }

    @OnClick(R.id.download_list)
    void onDownloadListClick(View view) {
        toast("下载列表");
    }

    @OnClick(R.id.user_info)
    void onUserInfoClick(View view) {
        if (NetIdentity.isLogin()) {
            startActivity(new Intent(this, ActivityUserSetting.class));
        } else {
            startActivityForResult(new Intent(getContext(), ActivityLogin.class), CODE_REQUEST_LOGIN);
        }
    }

    @OnClick(R.id.setting_scan)
    void onSettingScanClick(View view) {
        ActivityCapture.start(this, CODE_REQUEST_SCANNER);
    }

    @OnClick(R.id.share_to_friends)
    void onShareFriendsClick(View view) {
        toast("推荐给朋友");
    }

    @OnClick(R.id.about_us)
    void onAboutUsClick(View view) {
        toast("关于我们");
    }

    @OnClick(R.id.to_setting)
    void onToSettingClick(View view) {
        startActivity(new Intent(this, ActivityAppSetting.class));
    }


    void dismissTheProgress() {
        hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login refreshes here; a cancelled login leaves the header unchanged
        // until the next onResume.
        if (resultCode == RESULT_OK && requestCode == CODE_REQUEST_LOGIN) {
            initViews();
        }
        //新建全景返回
        if (requestCode == CODE_REQUEST_CREATE_PANO && resultCode == RESULT_OK) {
            // These are the picked image Uris; if the list is null or empty the editor is not
            // opened. Otherwise every extra of the result is copied to the editor intent, which is
            // started under the same request code, so an OK result from the editor comes back
            // through this same branch.
            ArrayList<Uri> imgPaths = data.getParcelableArrayListExtra("extra_data");
            if (imgPaths != null && !imgPaths.isEmpty()) {
                Intent intent = new Intent(this, ActivityPanoEditor.class);
                intent.putExtras(data);
                startActivityForResult(intent, CODE_REQUEST_CREATE_PANO);
            }
        }

        //扫码返回
        if (requestCode == CODE_REQUEST_SCANNER) {
            // Any result other than OK from the scanner, including a cancel, shows the failure
            // toast.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                // The scanner returns the play source as the "data" parcelable, and the whole
                // bundle is also passed on to the player.
                PlaySourceInfo sourceInfo = bundle.getParcelable("data");
                CommonUtils.toActivityPlayer(getContext(), sourceInfo, bundle);
            } else {
                toast("扫码失败");
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
