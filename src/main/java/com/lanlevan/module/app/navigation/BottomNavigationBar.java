/*
 * A RelativeLayout with only the constructors needed for code and for XML inflation; it adds no
 * behavior of its own.
 */
package com.lanlevan.module.app.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 页面底部的导航条/工具条: 页面把自己的按钮布局加进来
 */
public class BottomNavigationBar extends RelativeLayout {

    public BottomNavigationBar(Context context) {
        super(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
