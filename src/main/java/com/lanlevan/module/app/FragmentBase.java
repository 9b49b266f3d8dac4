/*
 * Abstract support-library Fragment base that inflates its view through the subclass and binds
 * ButterKnife in onCreateView, then calls initViews once the host activity exists. Most public
 * methods forward to the host, cast to ActivityWithTitleBar, only after checkActivityExit finds
 * getActivity() non-null. When detached they do nothing or return null. The class also reports
 * page start and end to analytics, forwards activity results to ViewPager child fragments, and
 * turns setUserVisibleHint into the onVisible and onInvisible hooks. Its broadcast receivers are
 * registered on the host activity and unregistered both when onActivityCreated runs again and in
 * onDestroy.
 */
package com.lanlevan.module.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanlevan.module.app.navigation.BottomNavigationBar;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.permission.DPermission;
import com.lanlevan.module.permission.PermissionDialogCallback;
import com.lanlevan.module.widget.DTMenuItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的Fragment
 */
public abstract class FragmentBase extends Fragment {

    /**
     * Assigned in onCreateView from the subclass's getContentView and returned by the no-argument
     * getContentView().
     */
    protected View contentView;
    protected boolean isVisible;
    private static final String TAG = FragmentBase.class.getSimpleName();
    /**
     * Set only through setViewPager. onActivityResult forwards results to this adapter's pages.
     */
    private FragmentPagerAdapter viewPagerAdapter;
    /**
     * Replaced in each onActivityCreated. It makes receivers and keeps the list of those
     * registered.
     */
    private BroadcastReceiverImpl broadcastReceiverImpl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A binding failure is only logged and the view is still returned, so annotated fields may
        // stay null.
        contentView = getContentView(inflater, container, savedInstanceState);
        try {
            ButterKnife.bind(this, contentView); // 将控件与注解相关联
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Receivers from a previous onActivityCreated are unregistered before the impl is
        // replaced; otherwise their list would be lost while they stay registered.
        unRegisterBroadcastReceiver();
        broadcastReceiverImpl = new BroadcastReceiverImpl();
        // Runs after the view and its bindings exist and the activity is attached.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, e.g. "HomeFragment" for a subclass
        // of that name. onPause ends the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPagerAdapter != null) {
            // Every pager position is visited, but only fragments for which isAdded() is true
            // receive the result. Any instance from getItem that is not attached is skipped.
            int count = viewPagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment fragment = viewPagerAdapter.getItem(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public void setViewPager(ViewPager viewPager, FragmentPagerAdapter adapter) {
        // Must be used instead of setting the adapter directly, or onActivityResult will not reach
        // the pager's pages.
        viewPagerAdapter = adapter;
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, then calls exactly one of the two hooks.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    /**
     * 检查Activity是否为null
     */
    public boolean checkActivityExit() {

        // Only checks for null. The cast inside getActivityWithTitleBar still throws
        // ClassCastException if the host is not an ActivityWithTitleBar.
        if ((getActivityWithTitleBar() != null)) {
            return true;

        } else {

            LogUtil.e(TAG, " getActivityWithTitleBar ()  is  null  !!!");
            return false;
        }
    }

    /**
     * 穿透：设置标题
     */
    public final void setActivityTitle(String title) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().setTitle(title);
        }
    }

    /**
     * 穿透：设置标题
     */
    public final void setActivityTitle(int title) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().setTitle(title);
        }
    }

    /**
     * 穿透：获取返回按钮
     */
    public final DTMenuItem getActivityBackArrow() {

        // Returns null while detached, so callers must check the result.
        return checkActivityExit() ? getActivityWithTitleBar().getBackArrowMenuItem() : null;
    }

    /**
     * 穿透：获取右边按钮1
     */
    public final DTMenuItem getActivityRightMenuItem() {
        return checkActivityExit() ? getActivityWithTitleBar().getRightMemuItem() : null;
    }

    /**
     * 穿透：获取右边按钮2
     */
    public final DTMenuItem getActivityPriorMenuItem() {
        return checkActivityExit() ? getActivityWithTitleBar().getPriorRightMenuItem() : null;
    }

    /**
     * 是否当前屏幕为 横屏
     */
    public boolean isLandscape() {
        // Casts with no null check: the host must be an ActivityBase and the fragment must be
        // attached.
        return ((ActivityBase) getActivity()).isLandscape();
    }

    /**
     * 是否当前屏幕为 横屏 (传入方向)
     */
    public boolean isLandscape(int screenHeight) {
        return ((ActivityBase) getActivity()).isLandscape(screenHeight);
    }

    /**
     * 调用系统的横屏
     */
    public void change2LandOrientation() {
        // Sets the orientation only when it differs from the one already requested.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 调用系统的竖屏
     */
    public void change2PortraitOrientation() {
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 穿透：TitleBar设置返回按钮是否可见
     */
    public final void toggleBackArrowVisible(boolean isVisible) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toggleBackArrowVisible(isVisible);
        }
    }

    /**
     * 穿透：TitleBar设置是否可见
     */
    public final void toggleTitleBarVisible(boolean isVisible) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toggleTitleBarVisible(isVisible);
        }
    }

    /**
     * 穿透：TitleBar设置右侧第一按钮是否可见
     */
    public final void toggleRightMenuItemVisible(boolean isVisible) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toggleRightMenuItemVisible(isVisible);
        }
    }

    /**
     * 穿透：TitleBar设置底部横线是否可见
     */
    public final void toggleBottomLineVisible(boolean isVisible) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toggleBottomLineVisible(isVisible);
        }
    }

    /**
     * 穿透：TitleBar设置全屏模式
     */
    public void fullScreen(boolean isFullScreen) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().fullScreen(isFullScreen);
        }
    }

    /**
     * 穿透：获取View的引用
     */
    public <T extends View> T findViewById(@IdRes int viewId) {
        // Searches the whole activity's view hierarchy, not just contentView. Returns null when
        // detached, and the result is cast to the caller's T without a check.
        return getActivity() != null ? getActivity().<T>findViewById(viewId) : null;
    }

    /**
     * 穿透：获取View的引用
     */
    public View findViewById(View root, @IdRes int viewId) {
        // Searches only below the given root, which must be non-null.
        return root.findViewById(viewId);
    }

    /**
     * 穿透：TitleBar设置右侧第二按钮是否可见
     */
    public final void togglePriorRightMenuItemVisible(boolean isVisible) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().togglePriorRightMenuItemVisible(isVisible);
        }
    }

    /**
     * 以Color形式获取color.xml 文件中颜色
     */
    public int getTrueColor(@ColorRes int trueColor) {
        // Returns the resolved color int for a resource id and needs an attached context.
        return getContext().getResources().getColor(trueColor);
    }

    /**
     * 返回按钮
     */
    protected boolean onBackPressed() {
        // Default hook: does nothing and returns false. The three menu and arrow hooks below
        // behave the same.
        return false;
    }

    /**
     * 返回按钮
     */
    protected boolean onBackArrowCliked() {
        return false;
    }

    /**
     * 右边按钮1
     */
    protected boolean onRightMenuItemClicked(DTMenuItem menuItem) {
        return false;
    }

    /**
     * 右边按钮2
     */
    protected boolean onPriorRightMenuItemClicked(DTMenuItem priorRightMenuItem) {
        return false;
    }

    /**
     * 获取默认标题栏布局
     */
    public ActivityWithTitleBar getActivityWithTitleBar() {
        // Unchecked cast of the host. It yields null when detached, because casting null gives
        // null. registerBroadcastReceiver assigns the result to ActivityBase.
        return (ActivityWithTitleBar) getActivity();
    }

    /**
     * 设置底部Navigation导航条是否可见
     */
    public void toggleNavigationBarVisible(boolean isVisible, boolean isAimation) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toggleNavigationBarVisible(isVisible, isAimation);
        }
    }

    /**
     * 获取底部Navigation导航条控件
     */
    public BottomNavigationBar getBottomNavigationBar() {
        return checkActivityExit() ? getActivityWithTitleBar().getBottomNavigationBar() : null;
    }

    /**
     * 设置底部Table导航条是否可见
     */
    public void toggleBottomTableBarVisible(boolean isVisible, boolean isAimation) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toggleBottomTableBarVisible(isVisible, isAimation);
        }
    }

    /**
     * 获取底部Table导航条控件
     */
    public BottomNavigationBar getBottomTableBar() {
        return checkActivityExit() ? getActivityWithTitleBar().getBottomTableBar() : null;
    }

    /**
     * 显示Toast
     */
    public void toast(@StringRes int msg) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toast(msg);
        }
    }

    /**
     * 显示Toast
     */
    public void toast(String msg) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toast(msg);
        }
    }

    /**
     * 显示Toast
     *
     * @param longDura true:长时; false:短时
     */
    public void toast(String msg, boolean longDura) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().toast(msg, longDura);
        }
    }

    /**
     * 显示Toast
     *
     * @param longDura true:长时; false:短时
     */
    public void toast(@StringRes int msg, boolean longDura) {
        if (checkActivityExit()) {
            // The string is resolved here because the host is called with its String and duration
            // overload.
            getActivityWithTitleBar().toast(getResources().getString(msg), longDura);
        }
    }

    /**
     * 显示进度
     */
    public void showProgress(@StringRes int tips) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().showProgress(tips);
        }
    }

    /**
     * 显示进度
     */
    public void showProgress(String tips) {
        if (checkActivityExit()) {
            getActivityWithTitleBar().showProgress(tips);
        }
    }

    /**
     * 显示进度
     */
    public void showProgress(@StringRes int tips, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (checkActivityExit()) {
            // The resource id is turned into a string with getString before the host's String
            // overload is called.
            getActivityWithTitleBar().showProgress(getString(tips), cancelable, onCancelListener);
        }
    }

    /**
     * 隐藏Progress
     */
    public void hideProgress() {
        if (checkActivityExit()) {
            getActivityWithTitleBar().hideProgress();
        }
    }

    public void finish() {
        // Does nothing when the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver(String[] actions) {
        IntentFilter filter = new IntentFilter();
        // All actions go into one filter. An empty array gives a filter with no actions.
        for (String action : actions) {
            filter.addAction(action);
            LogUtil.i(TAG, "registerBroadcastReceiver()注册广播:" + action);
        }
        ActivityBase activityBase = getActivityWithTitleBar();
        if (broadcastReceiverImpl != null && activityBase != null) {
            // Each call registers a new receiver made by create(). Calling twice with the same
            // action gives two receivers, so onReceiveBroadcast runs twice per broadcast.
            activityBase.registerReceiver(broadcastReceiverImpl.create(), filter);
        } else {
            // Reached before onActivityCreated has made the impl, or while detached.
            LogUtil.i(TAG, "registerBroadcastReceiver()注册广播失败,activityBase is null  !!! ");
        }
    }

    /**
     * 取消注册广播
     */
    protected void unRegisterBroadcastReceiver() {
        // Unregisters each receiver from the current host and then clears the list, even if the
        // host was null and nothing was unregistered.
        if (broadcastReceiverImpl != null && !broadcastReceiverImpl.getBroadcastReceiverList().isEmpty()) {
            for (BroadcastReceiver receiver : broadcastReceiverImpl.getBroadcastReceiverList()) {
                ActivityBase activityBase = getActivityWithTitleBar();
                if (activityBase != null) {
                    activityBase.unregisterReceiver(receiver);
                }
            }
            broadcastReceiverImpl.getBroadcastReceiverList().clear();
        }
    }

    /**
     * 接收到广播时
     */
    public void onReceiveBroadcast(Context context, Intent intent) {

    }

    /**
     * 是否允许权限
     */
    public boolean isGranted(int type) {
        // Delegates to DPermission with the fragment's current context.
        return DPermission.isGranted(getContext(), type);
    }

    /**
     * 申请权限
     */
    public void requestPermission(int permissionType, int dialogTable) {
        if (getActivityWithTitleBar() != null) {
            // Sends the request only while a host activity is attached.
            DPermission.requestPermission(this, permissionType, dialogTable);
        }
    }

    /**
     * 显示权限Dialog(自定义按钮事件)
     */
    public void showRequestSetPermissionDialog(int dialogTable, PermissionDialogCallback callback) {
        if (getActivityWithTitleBar() != null) {
            getActivityWithTitleBar().showRequestSetPermissionDialog(dialogTable, callback);
        }
    }

    /**
     * 显示权限Dialog
     */
    public void showRequestSetPermissionDialog(int dialogTable) {
        if (getActivityWithTitleBar() != null) {
            getActivityWithTitleBar().showRequestSetPermissionDialog(dialogTable);
        }
    }

    /**
     * 隐藏权限Dialog
     */
    public void hideRequestSetPermissionDialog() {
        if (getActivityWithTitleBar() != null) {
            getActivityWithTitleBar().hideRequestSetPermissionDialog();
        }
    }

    /**
     * Must return the fragment's root view; ButterKnife binds to it and contentView stores it.
     */
    public abstract View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * Called from onActivityCreated after the view is created and bound.
     */
    public abstract void initViews();

    /**
     * 广播监听实现者
     */
    private class BroadcastReceiverImpl extends BroadcastReceiver {

        /**
         * Only the impl held by the fragment uses this list. Receivers made by create() start with
         * their own empty lists.
         */
        private List<BroadcastReceiver> broadcastReceiverList = new ArrayList<>();

        public BroadcastReceiver create() {
            BroadcastReceiverImpl receiver = new BroadcastReceiverImpl();
            broadcastReceiverList.add(receiver);
            return receiver;
        }

        public List<BroadcastReceiver> getBroadcastReceiverList() {
            return broadcastReceiverList;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Being an inner class, each receiver forwards to the enclosing fragment's
            // onReceiveBroadcast.
            onReceiveBroadcast(context, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers while getActivity() may still return the host.
        unRegisterBroadcastReceiver();
    }
}
