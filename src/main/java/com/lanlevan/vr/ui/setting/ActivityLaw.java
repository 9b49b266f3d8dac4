/*
 * Shows a static legal-notice page; it only inflates its layout and sets the title.
 */
package com.lanlevan.vr.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;

/**
 * 法律声明
 */
public class ActivityLaw extends ActivityBase {

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_law, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.setting_law);
    }
}
