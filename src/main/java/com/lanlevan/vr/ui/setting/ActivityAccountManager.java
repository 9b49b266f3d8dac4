/*
 * Shows the signed-in user's avatar and nickname and offers a logout button that closes the
 * screen. Views are bound by the generated ActivityAccountManager_ViewBinding, which routes
 * bt_logout clicks to onLogoutClicked. The data is read once when the views are initialised, so it
 * does not refresh while the screen stays open.
 */
package com.lanlevan.vr.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;

/**
 * 账户管理 Activtiy
 */

public class ActivityAccountManager extends ActivityBase {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean inflateAttachToRoot) {
        return  inflater.inflate(R.layout.activity_account_manager,container,inflateAttachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.setting_account_manager);
        initAccountViews();
    }

    /**
     * 初始化账户信息
     */
    private void initAccountViews() {
        // When getUserInfo returns null, both views keep whatever the layout gives them and no
        // image load starts.
        MineDetailInfo info = NetIdentity.getUserInfo();
        if (info != null) {
            // Glide is tied to this activity, so the load follows the activity lifecycle rather
            // than running on past it.
            Glide.with(this).load(info.getHeadphoto()).into(ivHead);
            tvName.setText(info.getNickname());
        }
    }

    /**
     * 注销登录
     */
    @OnClick(R.id.bt_logout)
    void onLogoutClicked(View v) {
        // Only the stored user info is set to null here. ActivityAppSetting's logout also calls
        // NetIdentity.logout, sets a result and sends a broadcast, and none of those happen on
        // this path.
        NetIdentity.saveUserInfo(null);
        toast(R.string.tip_logout_success);
        finish();
    }

}
