/*
 * Title-bar Activity that shows one fragment at a time in a container and offers each back key
 * press and title-bar click to that fragment first. A fragment handler returning true consumes the
 * event; otherwise the default behavior of ActivityWithTitleBar runs.
 */
package com.lanlevan.module.app;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;

import com.lanlevan.module.widget.DTMenuItem;

/**
 * 只有一个活动 Fragment 的页面: 返回键与标题栏按钮先交给当前 Fragment 处理
 */
public abstract class ActivityWithOneActiveFragment extends ActivityWithTitleBar {

    private Fragment activeFragment;

    public void replaceFragment(Fragment fragment, @IdRes int containerId) {
        // commitAllowingStateLoss lets the swap happen even after state is saved. It runs
        // asynchronously, so activeFragment is set before the fragment is actually added.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        activeFragment = fragment;
    }

    private FragmentBase getActiveFragmentBase() {
        // Null unless the fragment is a FragmentBase that is currently added, so events go to the
        // default handlers until the replace has taken effect.
        return activeFragment instanceof FragmentBase && activeFragment.isAdded() ? (FragmentBase) activeFragment : null;
    }

    @Override
    public void onBackPressed() {
        FragmentBase fragment = getActiveFragmentBase();
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackArrowClicked(DTMenuItem backArrowMenuItem) {
        FragmentBase fragment = getActiveFragmentBase();
        if (fragment != null && fragment.onBackArrowCliked()) {
            return;
        }
        super.onBackArrowClicked(backArrowMenuItem);
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem rightMenuItem) {
        FragmentBase fragment = getActiveFragmentBase();
        if (fragment != null && fragment.onRightMenuItemClicked(rightMenuItem)) {
            return;
        }
        super.onRightMenuItemClicked(rightMenuItem);
    }

    @Override
    protected void onPriorRightMenuItemClicked(DTMenuItem priorRightMenuItem) {
        FragmentBase fragment = getActiveFragmentBase();
        if (fragment != null && fragment.onPriorRightMenuItemClicked(priorRightMenuItem)) {
            return;
        }
        super.onPriorRightMenuItemClicked(priorRightMenuItem);
    }
}
