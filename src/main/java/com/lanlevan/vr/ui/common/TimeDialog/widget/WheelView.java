/*
 * A vertical LinearLayout that shows the selected row of a WheelViewAdapter with one row above and
 * one below, rebuilt from scratch on each change. setCurrentItem is the single path for selection:
 * it clamps the index to the adapter, rebuilds the child views and notifies listeners only on a
 * real change. Adapter data changes arrive through a DataSetObserver that re-runs setCurrentItem.
 * Dragging moves one row per itemHeight of finger travel.
 */
package com.lanlevan.vr.ui.common.TimeDialog.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.ui.common.TimeDialog.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 显示当前项及其上下各一项, 上下拖动换项
 */
public class WheelView extends LinearLayout {
    /**
     * Rows shown at once; VISIBLE_ITEMS / 2 gives 1 row on each side of the selection.
     */
    private static final int VISIBLE_ITEMS = 3;

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int itemHeight;
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Re-clamps the selection when the adapter's data shrinks or grows, which may in turn fire the
     * change listeners.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = DTUtils.dpToPxInt(context, 40);
    }

    /**
     * Moves the observer from the old adapter to the new one and re-clamps the current index,
     * which is kept across adapters.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        viewAdapter.registerDataSetObserver(dataObserver);
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // With count 0, min gives -1 and max lifts it to 0, so an empty adapter leaves index 0.
        // Example: count 28 and index 30 give 27.
        int newItem = Math.max(0, Math.min(index, count - 1));
        int old = currentItem;
        currentItem = newItem;
        rebuildItems();
        // Listeners run after the rows are rebuilt, and only when the clamped index differs from
        // the previous one.
        if (old != newItem) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, newItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // For selection 0 the loop visits -1, 0 and 1; an out-of-range position gets an empty row,
        // so the selection stays in the middle.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the gesture so that later MOVE events reach this view.
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // An upward drag (negative dy) steps to the next item and a downward drag to the
                // previous one. lastY is reset after each step, so a drag of three row heights
                // moves three items.
                if (Math.abs(dy) >= itemHeight) {
                    setCurrentItem(currentItem + (dy < 0 ? 1 : -1));
                    lastY = event.getY();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
