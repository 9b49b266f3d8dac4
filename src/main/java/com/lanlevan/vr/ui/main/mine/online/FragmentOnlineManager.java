/*
 * Hosts the online-works list and an empty-state page in one container and swaps between them. The
 * list fragment reports through onDataLisEmpty and onDataListNotEmpty, and the empty page calls
 * refush back. initViews must run first, because it builds both fragments and shows the list.
 */
package com.lanlevan.vr.ui.main.mine.online;

import android.support.annotation.StringRes;

import com.lanlevan.module.app.FragmentManagerFragment;
import com.lanlevan.vr.ui.main.FragmentListEmpty;
import com.lanlevan.vr.ui.main.IDataEmptyCallback;
import com.lanlevan.vr.ui.main.IRefushCallBack;

/**
 * "我的"中在线作品页: 在作品列表与空页面之间切换
 */
public class FragmentOnlineManager extends FragmentManagerFragment implements IDataEmptyCallback, IRefushCallBack {

    private static final String TAG = "FragmentOnlineManager";

    FragmentOnline fragmentOnline;

    FragmentListEmpty fragmentListEmpty;

    @Override
    public void initViews() {
        fragmentListEmpty = new FragmentListEmpty();
        fragmentListEmpty.setIRefushCallBack(this);
        fragmentOnline = new FragmentOnline();
        fragmentOnline.setDataEmptyCallback(this);
        replaceFragment(fragmentOnline);
    }

    @Override
    protected void onVisible() {
        // 登录后切到此页时重新加载用户的作品
        if (isAdded()) refush();
    }

    @Override
    public void refush() {
        // Before initViews has run there is nothing to reload.
        if (fragmentOnline == null) return;
        // If the list is showing, it reloads in place; otherwise the list is swapped back in,
        // replacing the empty page.
        if (fragmentOnline.isAdded()) fragmentOnline.initUserData();
        else replaceFragment(fragmentOnline);
    }

    @Override
    public void onDataLisEmpty(@StringRes int message) {
        // The message is set even when the empty page is already shown, so a new reason replaces
        // the old text without another swap.
        fragmentListEmpty.setEmptyMessage(message);
        if (!fragmentListEmpty.isAdded())
            replaceFragment(fragmentListEmpty);
    }

    @Override
    public void onDataListNotEmpty() {
        if (!fragmentOnline.isAdded())
            replaceFragment(fragmentOnline);
    }

    /**
     * 用于删除已经选中的列表项
     */
    public void notifityDelete() {
        // Ignored while the empty page is showing, since only the list holds items.
        if (fragmentOnline != null && fragmentOnline.isAdded()) {
            fragmentOnline.notifityDelete();
        }
    }

    /**
     * 通知列表进入或退出编辑状态
     */
    public void notifityViewChange() {
        if (fragmentOnline != null && fragmentOnline.isAdded()) {
            fragmentOnline.notifityViewChange();
        }
    }
}
