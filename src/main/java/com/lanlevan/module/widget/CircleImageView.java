package com.lanlevan.module.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片: 由 de.hdodenhof 的 CircleImageView 绘制
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 图片按中心裁剪成圆形 (de.hdodenhof 的实现总是按中心裁剪, 设置无效果)
     */
    public void setUseCrop(boolean useCrop) {
    }
}
