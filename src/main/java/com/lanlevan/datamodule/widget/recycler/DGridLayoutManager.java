/*
 * A GridLayoutManager that passes the context and span count to its parent and adds nothing else.
 */
package com.lanlevan.datamodule.widget.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格列表的 LayoutManager
 */
public class DGridLayoutManager extends GridLayoutManager {

    public DGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
