/*
 * Shows a finished invitation page in a WebView loaded from the "Url" extra and turns the title
 * bar's right item into a share button. Share starts ActivityShareInvitation with this activity's
 * extras. When only "extention_info" JSON is present, it also fills in the "extra_xt_info_list"
 * array of names and time. A successful share result, or a back press that leaves the page,
 * finishes this screen with RESULT_OK.
 */
package com.lanlevan.vr.ui.common.makeInvitation.webSupport;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.makeInvitation.ActivityShareInvitation;
import com.lanlevan.vr.ui.common.myInvitation.ExtentionInvitation;

/**
 * 喜帖页面: 在 WebView 中打开做好的喜帖 (extra "Url"), 右上角去分享;
 * 返回时 RESULT_OK (制作流程依次关闭, 我的喜帖刷新)
 */
public class ActivityWeb extends ActivityWithTitleBar {
    /**
     * Request code used to recognise the share screen's result.
     */
    private static final int REQUEST_SHARE = 200;
    WebView webView;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_web_view, container, attachToRoot);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.invitation_preview);
        getRightMemuItem().setText(R.string.invitation_share);
        getRightMemuItem().setTextSize(15);
        getRightMemuItem().setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) getRightMemuItem().getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_right_margin);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("Url"));
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem rightMenuItem) {
        return true;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem rightMenuItem) {
        super.onRightMenuItemClicked(rightMenuItem);
        Intent intent = new Intent(getContext(), ActivityShareInvitation.class);
        // Copies every extra from the incoming intent, so the share screen sees the same data this
        // page received.
        intent.putExtras(getIntent());
        // The array order is groom, bride, wedding time; a list already present in the extras is
        // left as is.
        if (!intent.hasExtra("extra_xt_info_list") && intent.hasExtra("extention_info")) {
            // 从喜帖列表进入: 新人姓名与时间在扩展信息里
            ExtentionInvitation extention = GsonUtil.createFromJsonString(getIntent().getStringExtra("extention_info"), ExtentionInvitation.class);
            intent.putExtra("extra_xt_info_list", new String[]{extention.getBridegroomName(), extention.getBrideName(), extention.getWeddingTime()});
        }
        startActivityForResult(intent, REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled share, keeps this page open.
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is unwound first; back leaves the activity only when the page cannot go
        // back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
