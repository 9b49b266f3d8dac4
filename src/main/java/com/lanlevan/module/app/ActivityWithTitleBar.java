/*
 * Builds each page from the layout activity_with_title_bar. onCreate finds the title bar parts and
 * both bottom bars, adds the subclass view from getViewContent, binds ButterKnife, sets up the
 * status bar and menu items, and calls initViews last. Subclasses steer it through the protected
 * config and click hooks, which onCreate reads once, and through the public setters and toggles
 * afterwards. Every setter works on views found in onCreate, so it needs super.onCreate to have
 * run first.
 */
package com.lanlevan.module.app;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanlevan.module.R;
import com.lanlevan.module.app.navigation.BottomNavigationBar;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.widget.DTMenuItem;

/**
 * 带标题栏的页面: 返回键、标题、右侧两个菜单项、底部横线、底部导航条与工具条、沉浸式状态栏
 * 子类在 getViewContent 里给出内容, 在 initViews 里初始化
 */
public abstract class ActivityWithTitleBar extends ActivityBase {

    private static final String TAG = "ActivityWithTitleBar";

    public enum TitlePosition {
        MID, BACK_ARROW_RIGHT
    }

    /**
     * Sized to the system status bar on Lollipop and up by initStatusBar; its background is what
     * shows through the transparent bar.
     */
    private View statusBarView;
    private View titleBar;
    private DTMenuItem backArrowMenuItem;
    private DTMenuItem titleMenuItem;
    private DTMenuItem rightMenuItem;
    private DTMenuItem priorRightMenuItem;
    private View bottomLine;
    private FrameLayout contentContainer;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * A second bar of the same type; each bar is shown or hidden by its own toggle through
     * toggleBottomBarVisible.
     */
    private BottomNavigationBar bottomTableBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_title_bar);
        statusBarView = findViewById(R.id.title_bar_status_bar);
        titleBar = findViewById(R.id.title_bar);
        backArrowMenuItem = (DTMenuItem) findViewById(R.id.title_bar_back);
        titleMenuItem = (DTMenuItem) findViewById(R.id.title_bar_title);
        rightMenuItem = (DTMenuItem) findViewById(R.id.title_bar_right);
        priorRightMenuItem = (DTMenuItem) findViewById(R.id.title_bar_prior_right);
        bottomLine = findViewById(R.id.title_bar_bottom_line);
        contentContainer = (FrameLayout) findViewById(R.id.title_bar_content);
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomTableBar = (BottomNavigationBar) findViewById(R.id.bottom_table_bar);

        // attachToRoot is false, so the subclass returns an unattached view and it is added here;
        // a null view, or one that already has a parent, is not added.
        View content = getViewContent(LayoutInflater.from(this), contentContainer, false);
        if (content != null && content.getParent() == null) {
            contentContainer.addView(content);
        }
        try {
            // Bound after the content is added, so fields in the subclass layout resolve; a bind
            // failure is only logged and onCreate goes on.
            ButterKnife.bind(this);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        // The hook is read only here, so a later change in its result neither sets nor clears the
        // flag.
        if (keepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Starts with the status bar strip shown; a subclass can call initStatusBar(true) in
        // initViews to put content under the status bar.
        initStatusBar(false);

        backArrowMenuItem.setImageResource(R.drawable.public_title_bar_back);
        backArrowMenuItem.setText(R.string.back);
        // The hooks get the item itself, so an override can style it before its visibility is set
        // from the result.
        backArrowMenuItem.setVisibility(configIsShowBackArrow(backArrowMenuItem) ? View.VISIBLE : View.GONE);
        backArrowMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackArrowClicked(backArrowMenuItem);
            }
        });
        rightMenuItem.setVisibility(configIsShowRightMemuItem(rightMenuItem) ? View.VISIBLE : View.GONE);
        rightMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightMenuItemClicked(rightMenuItem);
            }
        });
        // The prior right item gets a click listener but no visibility hook; it stays as the
        // layout sets it until togglePriorRightMenuItemVisible.
        priorRightMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPriorRightMenuItemClicked(priorRightMenuItem);
            }
        });

        // Runs last, after the views, binding and listeners are ready.
        initViews();
    }

    /**
     * 页面内容, 放在标题栏下方
     */
    public abstract View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    /**
     * Empty by default; the place for subclass setup, since every view and the binding are ready
     * when it runs.
     */
    public void initViews() {

    }

    /**
     * 是否保持屏幕常亮
     */
    protected boolean keepScreenOn() {
        return false;
    }

    /**
     * 是否显示返回键
     */
    protected boolean configIsShowBackArrow(DTMenuItem backArrowMenuItem) {
        return true;
    }

    /**
     * 是否显示右侧菜单项
     */
    protected boolean configIsShowRightMemuItem(DTMenuItem rightMenuItem) {
        return false;
    }

    /**
     * 点击返回键: 按返回处理
     */
    protected void onBackArrowClicked(DTMenuItem backArrowMenuItem) {
        onBackPressed();
    }

    /**
     * 点击右侧菜单项
     */
    protected void onRightMenuItemClicked(DTMenuItem rightMenuItem) {

    }

    /**
     * 点击右侧第二个菜单项
     */
    protected void onPriorRightMenuItemClicked(DTMenuItem priorRightMenuItem) {

    }

    public View getTitleBar() {
        return titleBar;
    }

    public DTMenuItem getBackArrowMenuItem() {
        return backArrowMenuItem;
    }

    public DTMenuItem getBackMemuItem() {
        return backArrowMenuItem;
    }

    public DTMenuItem getTitleMenuItem() {
        return titleMenuItem;
    }

    public DTMenuItem getRightMemuItem() {
        return rightMenuItem;
    }

    public DTMenuItem getPriorRightMenuItem() {
        return priorRightMenuItem;
    }

    public BottomNavigationBar getBottomNavigationBar() {
        return bottomNavigationBar;
    }

    public BottomNavigationBar getBottomTableBar() {
        return bottomTableBar;
    }

    public void setTitle(String title) {
        titleMenuItem.setText(title);
    }

    /**
     * The text goes to the title item only; super isn't called.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        titleMenuItem.setText(titleId);
    }

    public void setTitleTextColor(int color) {
        titleMenuItem.setTextColor(color);
    }

    /**
     * BACK_ARROW_RIGHT drops the centering and places the title right of the back item; MID does
     * the reverse.
     */
    public void setTitlePosition(TitlePosition position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleMenuItem.getLayoutParams();
        if (position == TitlePosition.BACK_ARROW_RIGHT) {
            // addRule with 0 removes that rule, so the two placement rules never hold at once.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.title_bar_back);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        titleMenuItem.setLayoutParams(params);
    }

    public void setTitleBottomLineBackground(int resId) {
        bottomLine.setBackgroundResource(resId);
    }

    public void toggleBackArrowVisible(boolean isVisible) {
        backArrowMenuItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void toggleTitleBarVisible(boolean isVisible) {
        titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void toggleRightMenuItemVisible(boolean isVisible) {
        rightMenuItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void togglePriorRightMenuItemVisible(boolean isVisible) {
        priorRightMenuItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void toggleBottomLineVisible(boolean isVisible) {
        bottomLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void toggleNavigationBarVisible(boolean isVisible, boolean isAnimation) {
        toggleBottomBarVisible(bottomNavigationBar, isVisible, isAnimation);
    }

    public void toggleBottomTableBarVisible(boolean isVisible, boolean isAnimation) {
        toggleBottomBarVisible(bottomTableBar, isVisible, isAnimation);
    }

    private void toggleBottomBarVisible(View bar, boolean isVisible, boolean isAnimation) {
        // Nothing happens when the bar is already in the asked state, so no animation replays; any
        // state other than VISIBLE counts as hidden.
        if ((bar.getVisibility() == View.VISIBLE) == isVisible) {
            return;
        }
        bar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isAnimation) {
            // Offsets are fractions of the bar's own height: showing slides from 1 (one bar height
            // down) to 0, hiding slides from 0 to 1.
            TranslateAnimation animation = isVisible
                    ? new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0)
                    : new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
            animation.setDuration(200);
            bar.startAnimation(animation);
        }
    }

    /**
     * 全屏: 隐藏系统状态栏
     */
    public void fullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 内容是否铺到标题栏下面 (标题栏浮在内容上)
     */
    public void setOverLying(boolean isOverLying) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        // Rule value 0 removes BELOW, so the container is no longer placed under title_bar_top and
        // lies from the top of its parent.
        params.addRule(RelativeLayout.BELOW, isOverLying ? 0 : R.id.title_bar_top);
        contentContainer.setLayoutParams(params);
    }

    /**
     * 沉浸式状态栏
     *
     * @param isContentUnderStatusBar true: 内容铺到状态栏下面; false: 状态栏位置显示背景
     */
    public void initStatusBar(boolean isContentUnderStatusBar) {
        // Below Lollipop none of this runs and only the strip's visibility is set, at whatever
        // height the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the window draw under the status bar while keeping bits already set; the strip
            // then takes the bar's place.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // A transparent bar shows the strip's background, which setImmerseStatusBarBackground
            // and setImmerseStatusBarBackgroundColor change.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            // The strip matches the system bar height, or 0 when the dimen isn't found.
            params.height = getStatusBarHeight();
            statusBarView.setLayoutParams(params);
        }
        statusBarView.setVisibility(isContentUnderStatusBar ? View.GONE : View.VISIBLE);
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when
        // there is none, hence the > 0 check.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    public void setImmerseStatusBarBackground(Drawable drawable) {
        statusBarView.setBackground(drawable);
    }

    public void setImmerseStatusBarBackgroundColor(int color) {
        statusBarView.setBackgroundColor(color);
    }
}
