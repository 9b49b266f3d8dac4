/*
 * Abstract base for upload engines. Subclasses implement queueing, retry, pause, delete and
 * lookup. This class holds the listener set, the context and a lazily built Qiniu UploadManager.
 * Subclasses call the protected notify methods, each of which stamps a state on the FileInfo and
 * then passes the event to every registered listener. getUploadManager builds the manager once
 * from initConfiguration and redirects it to the server in a system property when that property is
 * set. getContext returns null until setContext has been called.
 */
package com.lanlevan.uploader;

import android.content.Context;

import com.lanlevan.module.net.core.okhttp.OkHttpUtils;
import com.lanlevan.module.net.player.FileInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;

public abstract class Uploader {
    private static final String TAG = Uploader.class.getSimpleName();

    /**
     * Being a HashSet, adding the same listener instance twice registers it once, and listeners
     * are called in no defined order.
     */
    private Set<UploadStateChangedListener> listenerSet = new HashSet();
    private Context context;
    private UploadManager qiniuUploadManager;
    /**
     * Only stored and returned here; it defaults to 5 and setMaxUpload accepts any int, including
     * zero or negative values.
     */
    private int maxUpload = 5;


    /**
     * 删除文件
     **/
    public abstract void delete(long id);

    /**
     * 获取文件上传Id
     **/
    public abstract long getUploadId(FileInfo fileInfo);


    public abstract Long upload(FileInfo fileInfo, int share_media, boolean isStartImmediately);

    public abstract void upload(List<FileInfo> fileInfoList);

    public abstract void retry(long id);

    public abstract void pause(long id);

    public abstract Configuration initConfiguration();

    public abstract List<FileInfo> getUploadList();    //获取上传列表


    /**
     * 判断文件是否已经上传成功
     */
    public abstract boolean isUploaded(FileInfo fileInfo);


    protected UploadManager getUploadManager() {
        // Double-checked locking: the outer test skips the lock once the manager exists, and the
        // inner test stops two threads that both saw null from each building a manager. The lock
        // is the UploadManager class object, so it is shared by every Uploader instance.
        if (this.qiniuUploadManager == null) {
            synchronized (UploadManager.class) {
                if (this.qiniuUploadManager == null) {
                    Configuration configuration = initConfiguration();
                    // 设置 lanlevan.server 时，七牛上传也发往该服务器
                    String server = System.getProperty(OkHttpUtils.PROPERTY_SERVER);
                    // When the property is absent, the zone and URL converter stay exactly as
                    // initConfiguration set them.
                    if (server != null) {
                        configuration.zone = new FixedZone(new ServiceAddress(server), new ServiceAddress(server));
                        // 七牛 7.3.3 分块上传的 mkfile 地址丢了端口(ResumeUploader.makeFile), 补回该服务器的端口
                        final int port = HttpUrl.get(server).port();
                        configuration.urlConverter = new UrlConverter() {
                            @Override
                            public String convert(String url) {
                                return HttpUrl.get(url).newBuilder().port(port).build().toString();
                            }
                        };
                    }
                    this.qiniuUploadManager = new UploadManager(configuration);
                }
            }
        }
        return this.qiniuUploadManager;
    }


    public int getMaxUpload() {
        return maxUpload;
    }


    public Uploader setMaxUpload(int maxUpload) {
        this.maxUpload = maxUpload;
        return this;
    }

    /**
     * Empties only the listener set.
     */
    public void clearUploadList() {
        listenerSet.clear();
    }


    public Uploader addListener(UploadStateChangedListener listener) {
        listenerSet.add(listener);
        return this;
    }

    /**
     * Matches by reference and removes every matching entry; a null argument or an empty set
     * returns without changes.
     */
    public Uploader removeListener(UploadStateChangedListener listener1) {
        if (listener1 != null && !this.listenerSet.isEmpty()) {
            Iterator iterator = listenerSet.iterator();
            while (iterator.hasNext()) {
                UploadStateChangedListener listener2 = (UploadStateChangedListener) iterator.next();
                if (listener2 == listener1) {
                    iterator.remove();
                }
            }
        }
        return this;
    }


    protected Uploader notifyOnUploadListChanged() {
        // Iterates the live set, so a listener that adds or removes listeners inside its callback
        // makes the HashSet iterator throw ConcurrentModificationException.
        for (UploadStateChangedListener listener : listenerSet) {
            listener.onUploadListChanged();
        }
        return this;
    }

    protected Uploader notifyOnFailure(FileInfo fileInfo, int errorCode, String msg) {
        // Failure, success and progress stamp states 3, 8 and 2 on the FileInfo before any
        // listener runs, so listeners already see the new state.
        fileInfo.setFileState(3);
        for (UploadStateChangedListener listener : listenerSet) {
            listener.onUploadFailure(fileInfo, errorCode, msg);
        }
        return this;
    }

    protected Uploader notifyOnOnSuccess(FileInfo fileInfo) {
        fileInfo.setFileState(8);
        for (UploadStateChangedListener listener : listenerSet) {
            listener.onUploadSuccess(fileInfo);
        }
        return this;
    }

    protected Uploader notifyOnProgress(FileInfo fileInfo) {
        fileInfo.setFileState(2);
        for (UploadStateChangedListener listener : listenerSet) {
            listener.onUploadProgress(fileInfo);
        }
        return this;
    }


    protected Uploader setContext(Context context) {
        this.context = context;
        return this;
    }

    protected Context getContext() {
        return this.context;
    }


}
