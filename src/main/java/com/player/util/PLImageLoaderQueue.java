package com.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 按加入顺序依次加载图片(通过 Universal Image Loader), 每张加载完成或失败后再加载下一张
 */
public class PLImageLoaderQueue {
    private static final String TAG = PLImageLoaderQueue.class.getSimpleName();
    private final QueueImageLoadingListener listener;
    private final List<String> urls = new ArrayList<String>();
    /**
     * Position of the next address to load; start rewinds it to 0, so calling start again reloads
     * the whole list.
     */
    private int index = 0;

    public PLImageLoaderQueue(QueueImageLoadingListener listener) {
        this.listener = listener;
    }

    /**
     * 以大图解码器 PLImageDecoder 初始化 Universal Image Loader
     */
    public static void initImageLoader(Context context) {
        // Configuration happens once per process; later calls keep the first setup.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // No scaling and ARGB_8888 keep bitmaps at full size and full colour; the disk cache
        // avoids fetching the same address twice.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDecoder(new PLImageDecoder(false))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void addqueue(String url) {
        urls.add(url);
    }

    public void start() {
        index = 0;
        loadNext();
    }

    private void loadNext() {
        if (index >= urls.size()) {
            return;
        }
        final String url = urls.get(index++);
        ImageLoader.getInstance().loadImage(url != null && url.startsWith("/") ? "file://" + url : url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                DLog.d(TAG, "loaded " + imageUri);
                listener.onLoadingComplete(url, view, loadedImage);
                loadNext();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingError(url, view, failReason);
                loadNext();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation is not reported to the listener, but the queue still advances.
                loadNext();
            }
        });
    }
}
