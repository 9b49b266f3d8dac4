/*
 * Shows one web page whose URL and optional title arrive as intent extras put there by
 * startWebViewActivity. initViews reads both extras, configures the WebView and loads the URL.
 * Back presses walk the page history before closing the screen, and the WebView is destroyed
 * together with the activity.
 */
package com.lanlevan.module.ui.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlevan.module.R;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.app.Constants;

/**
 * 显示一个网页
 */
public class WebViewActivity extends ActivityWithTitleBar {

    private WebView webView;

    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Constants.EXTRA_WEB_URL, url);
        intent.putExtra(Constants.EXTRA_WEB_TITLE, title);
        // Starting an activity from a non-activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_web_view, container, attachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();
        String title = getIntent().getStringExtra(Constants.EXTRA_WEB_TITLE);
        // A null or empty title keeps the title bar's default text.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this WebView instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra(Constants.EXTRA_WEB_URL));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only when there is none does the activity
        // close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
