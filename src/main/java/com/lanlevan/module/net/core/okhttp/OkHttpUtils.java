/*
 * Holds one lazily created OkHttpClient for the process, hands out fresh GET, HEAD and form POST
 * builders, and runs Runnables on the main thread. Every call made through that client passes
 * through ServerInterceptor. When the lanlevan.server system property is non-empty, the
 * interceptor rewrites the scheme, host and port of the outgoing URL. The Handler used for
 * main-thread delivery is created on the first post(Runnable) call, not in the constructor.
 */
package com.lanlevan.module.net.core.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanlevan.module.net.core.okhttp.builder.GetBuilder;
import com.lanlevan.module.net.core.okhttp.builder.PostFormBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *@description: OkHttp 请求入口, 回调在主线程
 */
public class OkHttpUtils {

    /**
     * 设置后(例如 -Dlanlevan.server=http://127.0.0.1:8089), 所有请求都发往该服务器, 路径和参数不变;
     * 不设置时使用代码里的服务器地址
     */
    public static final String PROPERTY_SERVER = "lanlevan.server";

    /**
     * volatile is what makes the double-checked locking in getInstance hold: a thread that sees a
     * non-null value also sees the fully built client.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private Handler delivery;

    private OkHttpUtils() {
        // addInterceptor registers an application interceptor, so the server rewrite runs once per
        // call, before OkHttp's own connection work.
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new ServerInterceptor()).build();
    }

    public static OkHttpUtils getInstance() {
        // The first check avoids taking the class lock once the instance exists; only the first
        // callers contend.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                // Re-checked under the lock so two threads that both saw null still build only one
                // instance.
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static GetBuilder head() {
        return new GetBuilder("HEAD");
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 在主线程执行
     */
    public void post(Runnable runnable) {
        // Lazy creation is guarded by this object's lock so concurrent first callers share one
        // Handler; it is bound to the main Looper whichever thread calls.
        synchronized (this) {
            if (delivery == null) {
                delivery = new Handler(Looper.getMainLooper());
            }
        }
        // The runnable is only queued; it runs later on the main thread, and this method returns
        // at once.
        delivery.post(runnable);
    }

    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The property is read on every request, so setting or clearing it at runtime affects
            // the next call without rebuilding the client.
            String server = System.getProperty(PROPERTY_SERVER);
            if (!TextUtils.isEmpty(server)) {
                // HttpUrl.get throws IllegalArgumentException when the property is not a
                // well-formed http or https URL. If the property has no explicit port, port()
                // yields the scheme's default.
                HttpUrl to = HttpUrl.get(server);
                HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
