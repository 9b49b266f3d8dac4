/*
 * Bottom-docked popup that shows a title, a close button and a horizontal RecyclerView of menu
 * items driven by a PanelMenuItemAdapter. The constructor inflates the layout and wires the
 * adapter; the remaining setters and item methods forward to that adapter and return this, so
 * calls can be chained. A click on an item travels from the adapter into onItemClick, which first
 * asks the adapter to mark that position as checked and then passes the click on to the optional
 * outside listener. The Context is held only weakly, and showing needs it to still be an Activity.
 */
package com.lanlevan.panoediter.editer.menu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.panoediter.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public abstract class PopMenuBase<T extends PanelMenuItemModule> extends PopupWindow implements View.OnClickListener, OnItemClickListener {
    private static final String TAG = "PopMenuBase";
    /**
     * Weak so the popup does not keep its Activity reachable; after collection getContext returns
     * null and show only logs.
     */
    private WeakReference<Context> contextWeakReference;
    private ImageButton closeBtn;
    private TextView titleTv;
    private RecyclerView recyclerView;
    private PanelMenuItemAdapter<T> adapter;
    private OnItemClickListener onItemClickListener;

    public PopMenuBase(Context context) {
        contextWeakReference = new WeakReference<>(context);

        setOutsideTouchable(false);
        View view = View.inflate(context, R.layout.pano_edite_menu_bottom, null);
        setContentView(view);
        // Spans the full screen width while the height follows the inflated content.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        closeBtn = (ImageButton) view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        titleTv = (TextView) view.findViewById(R.id.titleTv);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new PanelMenuItemAdapter<>();
        // The popup registers itself rather than the caller's listener, so it can update the
        // checked state before forwarding the click.
        adapter.setOnItemClickListener(this);
        // Items run left to right in a single row (horizontal, not reversed).
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Anchors to the Activity's decor view at the bottom with zero offsets; a non-Activity or
     * collected Context is only logged, and this is returned in both cases.
     */
    public PopMenuBase show() {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            showAtLocation(((Activity) getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            LogUtil.e(TAG, "Dialog Context  is  not Activity ,  not  show .\n  " +
                    "please use  #public void showAtLocation(View parent, int gravity, int x, int y) instead  ");
        }
        return this;
    }

    public Context getContext() {
        return contextWeakReference.get();
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the RecyclerView's parent must be a LinearLayout, and
     * edits the current params object in place rather than assigning new ones.
     */
    public PopMenuBase setRecycleViewGravity(int gravity) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.gravity = gravity;
        return this;
    }

    /**
     * 查询到就选中情况下，是否显示唯一的选项
     *
     * @param val true  显示唯一的， false 显示所有的
     */
    public PopMenuBase setBackShowSingleItem(boolean val) {
        adapter.setBackShowSingleItem(val);
        return this;
    }


    public PopMenuBase setHeightItem(int sizePx) {
        adapter.setHeightItem(sizePx);
        return this;
    }

    public PopMenuBase setWidthItem(int sizePx) {
        adapter.setWidthItem(sizePx);
        return this;
    }

    public PopMenuBase setPaddingItem(int sizePx) {
        adapter.setPaddingItem(sizePx);
        return this;
    }

    public PopMenuBase setMarginItem(int sizePx) {
        adapter.setMarginItem(sizePx);
        return this;
    }

    public PopMenuBase setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Order matters: the adapter is told the new checked position before the outside listener
     * runs.
     */
    public PopMenuBase onItemMenuClickListener(View view, int position) {
        checkedByPositionAndUpdateView(position);
        notifyOnItemClick(view, position);
        return this;
    }

    @Override
    public void onItemClick(View view, int position) {
        onItemMenuClickListener(view, position);
    }

    /**
     * 更新有选中的-位置数据
     */
    public PopMenuBase checkedByPositionAndUpdateView(int position) {
        adapter.checkedByPositionAndUpdateView(position);
        return this;
    }

    /**
     * Hands out whatever list the adapter returns; PopMenuSceneTarget walks and removes through it
     * directly.
     */
    public List<T> getDataList() {
        return adapter.getAdapterData();
    }

    public PopMenuBase itemInserted(List<T> data) {
        adapter.itemInserted(data);
        return this;
    }


    public PopMenuBase itemInserted(T itemData) {
        adapter.itemInserted(itemData);
        return this;
    }


    public PopMenuBase itemRemoved(T itemData) {
        adapter.itemRemoved(itemData);
        return this;
    }

    /**
     * Takes the caller's iterator so an entry can be removed while the caller is iterating
     * getDataList.
     */
    public PopMenuBase itemRemoved(Iterator<T> iterator, T itemData) {
        adapter.itemRemoved(iterator, itemData);
        return this;
    }

    public PopMenuBase itemUpdate(T itemData) {
        adapter.itemUpdate(itemData);
        return this;
    }

    /**
     * 清楚所有的项目
     */
    public PopMenuBase clearItems() {
        adapter.clearItems();
        return this;
    }

    public PopMenuBase setTitle(@StringRes int textResId) {
        titleTv.setText(textResId);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button is the only view given this listener in the constructor; any other id
        // is ignored.
        if (id == R.id.closeBtn) {
            dismiss();
        }
    }

    /***************************   回调   ***************************/


    private void notifyOnItemClick(View view, int position) {
        // With no listener set, a click still updates the checked item but goes no further.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }
}
