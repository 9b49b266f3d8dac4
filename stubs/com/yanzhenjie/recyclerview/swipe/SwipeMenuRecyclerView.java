/*
 * Stand-in for recyclerview-swipe 1.0.x (not served; only 1.1.4 is): the 1.0.x SwipeMenuRecyclerView with the
 * obfuscated names the app calls (b = smoothOpenRightMenu, c = smoothCloseMenu). It takes the place of the served
 * 1.1.4 class and hands the work on to the served 1.1.4 parts: menus on SwipeMenuLayout / SwipeMenuView (built by
 * SwipeMenuAdapter), drag and swipe-dismiss on touch.DefaultItemTouchHelper.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private DefaultItemTouchHelper mDefaultItemTouchHelper;
    private OnSwipeMenuCreator mSwipeMenuCreator;
    private OnSwipeMenuItemClickListener mSwipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initializeItemTouchHelper() {
        if (mDefaultItemTouchHelper == null) {
            mDefaultItemTouchHelper = new DefaultItemTouchHelper();
            mDefaultItemTouchHelper.attachToRecyclerView(this);
        }
    }

    public void setOnItemMoveListener(final com.yanzhenjie.recyclerview.swipe.a.c onItemMoveListener) {
        initializeItemTouchHelper();
        // The served helper's listener gets holders. Each is passed on as getAdapterPosition(),
        // which is -1 (NO_POSITION) while a holder has no known position.
        mDefaultItemTouchHelper.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(ViewHolder srcHolder, ViewHolder targetHolder) {
                return onItemMoveListener.onItemMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
            }

            @Override
            public void onItemDismiss(ViewHolder srcHolder) {
                onItemMoveListener.onItemDismiss(srcHolder.getAdapterPosition());
            }
        });
    }

    public void setOnItemStateChangedListener(final com.yanzhenjie.recyclerview.swipe.a.e onItemStateChangedListener) {
        initializeItemTouchHelper();
        mDefaultItemTouchHelper.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        });
    }

    public void setLongPressDragEnabled(boolean canDrag) {
        initializeItemTouchHelper();
        mDefaultItemTouchHelper.setLongPressDragEnabled(canDrag);
    }

    public void setItemViewSwipeEnabled(boolean canSwipe) {
        initializeItemTouchHelper();
        mDefaultItemTouchHelper.setItemViewSwipeEnabled(canSwipe);
    }

    public void setSwipeMenuCreator(OnSwipeMenuCreator swipeMenuCreator) {
        this.mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.mSwipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SwipeMenuAdapter) {
            SwipeMenuAdapter menuAdapter = (SwipeMenuAdapter) adapter;
            // The creator is copied only here, so setSwipeMenuCreator works only if it is called
            // before setAdapter. The click listener is read at click time.
            menuAdapter.setSwipeMenuCreator(mSwipeMenuCreator);
            menuAdapter.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge) {
                    if (mSwipeMenuItemClickListener != null) {
                        mSwipeMenuItemClickListener.onItemClick(menuBridge, menuBridge.getAdapterPosition(),
                                menuBridge.getPosition(), menuBridge.getDirection());
                    }
                }
            });
        }
        super.setAdapter(adapter);
    }

    /**
     * smoothOpenRightMenu
     */
    public void b(int position) {
        c();
        // An item that is not laid out has no holder, so no menu opens.
        ViewHolder vh = findViewHolderForAdapterPosition(position);
        if (vh != null && vh.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) vh.itemView).smoothOpenRightMenu(SwipeMenuLayout.DEFAULT_SCROLLER_DURATION);
        }
    }

    /**
     * smoothCloseMenu
     */
    public void c() {
        // Only attached item views are checked, and a menu counts as open when its layout's
        // scrollX is nonzero.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && child.getScrollX() != 0) {
                ((SwipeMenuLayout) child).smoothCloseMenu();
            }
        }
    }
}
