/*
 * Adds no behavior to the support Toolbar: each of its three constructors passes its arguments
 * straight to the matching superclass constructor, so it inflates and styles exactly like a
 * Toolbar.
 */
package com.lanlevan.module.app;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class EventToolbar extends Toolbar {

    public EventToolbar(Context context) {
        super(context);
    }

    public EventToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EventToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
