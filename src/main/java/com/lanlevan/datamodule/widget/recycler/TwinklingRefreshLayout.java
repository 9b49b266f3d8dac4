/*
 * Adds a ProgressBar at the top and one at the bottom, and treats the first other child as the
 * content. A pull down or pull up starts only when the content cannot scroll further that way and
 * no refresh or load is running; the content then follows the finger at half speed through
 * translationY. On release, a pull of at least headHeight starts a refresh or load, holds the
 * content offset by headHeight and calls the listener, while a shorter pull snaps back.
 * finishRefreshing and finishLoadmore hide the spinner and move the content back to 0.
 */
package com.lanlevan.datamodule.widget.recycler;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新、上拉加载更多的容器: 内容(第一个子 View)滑到顶后继续下拉、滑到底后继续上拉,
 * 超过头/尾的高度松手即回调 onRefresh / onLoadMore, 直到 finishRefreshing / finishLoadmore
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /**
     * Content moves half the finger distance, so with headHeight 60 dp the finger must travel 120
     * dp to trigger.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int MODE_NONE = 0;
    private static final int MODE_PULL_DOWN = 1;
    private static final int MODE_PULL_UP = 2;

    private final ProgressBar headerView;
    private final ProgressBar footerView;
    /**
     * 60 dp in pixels; it is both the trigger distance and the offset held while busy.
     */
    private final int headHeight;
    private final int touchSlop;

    private RefreshListenerAdapter refreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean isRefreshing;
    private boolean isLoadingMore;

    private float touchStartY;
    private int dragMode = MODE_NONE;
    private float dragOffset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int size = (int) (30 * density);
        // Header and footer are added in the constructor, before any children from layout XML, so
        // neither is taken as the content child.
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footerView = new ProgressBar(context);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * 内容 View: 头尾之外的第一个子 View
     */
    private View getChildView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Matched by identity because bringToFront reorders the children, so the content has
            // no fixed index.
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /**
     * 内容越界回弹 (fling 到头/尾时): 本布局不做越界回弹, 设置无效果
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
    }

    /**
     * 越界回弹时是否显示头部: 本布局不做越界回弹, 设置无效果
     */
    public void setOverScrollTopShow(boolean overScrollTopShow) {
    }

    /**
     * 刷新动画的颜色
     */
    public void setAnimatingColor(int color) {
        // The tint call exists only from API 21; on older versions the color is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerView.setIndeterminateTintList(ColorStateList.valueOf(color));
            footerView.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * 主动刷新
     */
    public void startRefresh() {
        // A second call while refreshing neither calls the listener again nor moves the content.
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        // Brought to the front so the spinner draws over the other children.
        headerView.bringToFront();
        headerView.setVisibility(VISIBLE);
        moveChild(headHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        footerView.bringToFront();
        footerView.setVisibility(VISIBLE);
        moveChild(-headHeight);
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    /**
     * 结束刷新
     */
    public void finishRefreshing() {
        isRefreshing = false;
        headerView.setVisibility(GONE);
        // Also used to snap back a pull down that did not reach headHeight.
        moveChild(0);
    }

    /**
     * 刷新结束 (同 finishRefreshing)
     */
    public void onFinishRefresh() {
        finishRefreshing();
    }

    /**
     * 结束加载更多
     */
    public void finishLoadmore() {
        isLoadingMore = false;
        footerView.setVisibility(GONE);
        moveChild(0);
    }

    /**
     * Does nothing when there is no content child.
     */
    private void moveChild(float offset) {
        View child = getChildView();
        if (child != null) {
            child.setTranslationY(offset);
        }
    }

    private boolean canChildScrollUp() {
        View child = getChildView();
        // canScrollVertically(-1) is true while the content can still move toward its top, so a
        // pull down is allowed only when it is false.
        return child != null && child.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View child = getChildView();
        return child != null && child.canScrollVertically(1);
    }

    /**
     * 按滑动方向决定是否开始下拉/上拉
     */
    private int checkDragMode(float dy) {
        // No new drag starts while a refresh or load is running.
        if (isRefreshing || isLoadingMore) {
            return MODE_NONE;
        }
        // The move must exceed touchSlop before a pull starts; positive dy means the finger went
        // down.
        if (dy > touchSlop && enableRefresh && !canChildScrollUp()) {
            return MODE_PULL_DOWN;
        }
        if (dy < -touchSlop && enableLoadmore && !canChildScrollDown()) {
            return MODE_PULL_UP;
        }
        return MODE_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                dragMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a mode is chosen, returning true takes the rest of the gesture from the
                // child; the touchStartY recorded here on ACTION_DOWN is what onTouchEvent
                // measures against, because it gets no ACTION_DOWN when a child took it.
                dragMode = checkDragMode(ev.getY() - touchStartY);
                return dragMode != MODE_NONE;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                dragMode = MODE_NONE;
                // Claims the gesture when the content did not, so later moves arrive here, but
                // only if some pull is enabled.
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - touchStartY;
                if (dragMode == MODE_NONE) {
                    dragMode = checkDragMode(dy);
                }
                if (dragMode == MODE_PULL_DOWN) {
                    // Clamped at 0 so moving back above the start point returns the content to
                    // rest instead of shifting it up.
                    dragOffset = Math.max(0, dy * DRAG_RATE);
                    headerView.setVisibility(VISIBLE);
                    moveChild(dragOffset);
                } else if (dragMode == MODE_PULL_UP) {
                    dragOffset = Math.min(0, dy * DRAG_RATE);
                    footerView.setVisibility(VISIBLE);
                    moveChild(dragOffset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is treated like a release, so it can still trigger.
            case MotionEvent.ACTION_CANCEL:
                if (dragMode == MODE_PULL_DOWN) {
                    // Example: at density 2 headHeight is 120 px; a 250 px drag gives an offset of
                    // 125 and starts a refresh, while 200 px gives 100 and snaps back.
                    if (dragOffset >= headHeight) {
                        startRefresh();
                    } else {
                        finishRefreshing();
                    }
                } else if (dragMode == MODE_PULL_UP) {
                    if (-dragOffset >= headHeight) {
                        startLoadMore();
                    } else {
                        finishLoadmore();
                    }
                }
                // Reset so the next gesture starts with no mode and no offset.
                dragMode = MODE_NONE;
                dragOffset = 0;
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
