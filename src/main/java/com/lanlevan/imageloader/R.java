package com.lanlevan.imageloader;

/**
 *  ImageLoader 加载库 库中资源文件引用类
 */
public final class R {
}
