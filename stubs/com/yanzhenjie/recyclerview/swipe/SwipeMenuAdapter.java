/*
 * Stand-in for recyclerview-swipe 1.0.x (not served; only 1.1.4 is): the 1.0.x SwipeMenuAdapter. Each item's content
 * view goes into the served 1.1.4 item layout (recycler_swipe_view_item) made with SwipeMenuLayout2 as its root, and
 * the menus the OnSwipeMenuCreator fills are built by the served SwipeMenuView.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnSwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;

    void setSwipeMenuCreator(OnSwipeMenuCreator swipeMenuCreator) {
        this.mSwipeMenuCreator = swipeMenuCreator;
    }

    void setSwipeMenuItemClickListener(SwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.mSwipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (mSwipeMenuCreator != null) {
            // The served item layout's root tag is SwipeMenuLayout, so the factory builds
            // SwipeMenuLayout2 for that tag to make the cast below hold. It returns null for other
            // tags, which are then built as usual. The factory is set on a clone because a
            // LayoutInflater takes a factory only once.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext()).cloneInContext(parent.getContext());
            inflater.setFactory2(new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    return onCreateView(name, context, attrs);
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    if (SwipeMenuLayout.class.getName().equals(name)) {
                        return new SwipeMenuLayout2(context, attrs);
                    }
                    return null;
                }
            });
            SwipeMenuLayout2 swipeMenuLayout = (SwipeMenuLayout2) inflater.inflate(R.layout.recycler_swipe_view_item, parent, false);
            SwipeMenu swipeLeftMenu = new SwipeMenu(swipeMenuLayout, viewType);
            SwipeMenu swipeRightMenu = new SwipeMenu(swipeMenuLayout, viewType);
            mSwipeMenuCreator.onCreateMenu(swipeLeftMenu, swipeRightMenu, viewType);
            if (swipeLeftMenu.getMenuItems().size() > 0) {
                SwipeMenuView swipeLeftMenuView = (SwipeMenuView) swipeMenuLayout.findViewById(R.id.swipe_left);
                swipeLeftMenuView.setOrientation(swipeLeftMenu.getOrientation());
                swipeLeftMenuView.createMenu(swipeLeftMenu, swipeMenuLayout, mSwipeMenuItemClickListener, SwipeMenuRecyclerView.LEFT_DIRECTION);
            }
            if (swipeRightMenu.getMenuItems().size() > 0) {
                SwipeMenuView swipeRightMenuView = (SwipeMenuView) swipeMenuLayout.findViewById(R.id.swipe_right);
                swipeRightMenuView.setOrientation(swipeRightMenu.getOrientation());
                swipeRightMenuView.createMenu(swipeRightMenu, swipeMenuLayout, mSwipeMenuItemClickListener, SwipeMenuRecyclerView.RIGHT_DIRECTION);
            }
            ViewGroup viewGroup = (ViewGroup) swipeMenuLayout.findViewById(R.id.swipe_content);
            viewGroup.addView(contentView);
            contentView = swipeMenuLayout;
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        View itemView = holder.itemView;
        if (itemView instanceof SwipeMenuLayout) {
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) itemView;
            for (int i = 0; i < swipeMenuLayout.getChildCount(); i++) {
                View childView = swipeMenuLayout.getChildAt(i);
                if (childView instanceof SwipeMenuView) {
                    ((SwipeMenuView) childView).bindViewHolder(holder);
                }
            }
        }
        onBindViewHolder(holder, position);
    }
}
