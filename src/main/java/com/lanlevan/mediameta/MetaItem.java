package com.lanlevan.mediameta;

import android.text.TextUtils;

/**
 * 一条元数据（视频 metadata / 图片 exif 的键值）
 */
public class MetaItem {
    public String key;
    public String value;

    /**
     * 键和值都不为空时才可写入
     */
    public boolean isValidate() {
        return !TextUtils.isEmpty(key) && value != null;
    }
}
