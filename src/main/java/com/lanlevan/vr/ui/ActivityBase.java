package com.lanlevan.vr.ui;

import com.lanlevan.module.app.ActivityWithOneActiveFragment;

/**
 * App 页面的基类: 带标题栏、只有一个活动 Fragment 的页面
 */
public abstract class ActivityBase extends ActivityWithOneActiveFragment {
}
