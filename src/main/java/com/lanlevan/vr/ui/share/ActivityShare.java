/*
 * Shows a share card for a play source that arrives in the launching Intent under EXTRA_DATA.
 * initViews sizes the preview image and then setPlaySourceInfo fills the title, author, date,
 * description, thumbnail and a QR code of the HTML5 path. Both share click handlers call toShare,
 * which shows progress and hands the whole card layout to DTShareAPI with a PNG name in the cache
 * directory. The result comes back through shareFinished or shareFailed, activity results are
 * forwarded to DTShareAPI, and onPause and onResume both hide the progress.
 */
package com.lanlevan.vr.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.DTShareResult;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.vr.R;
import com.google.qrencoder.CodeUtils;

import java.text.SimpleDateFormat;

public class ActivityShare extends ActivityWithTitleBar implements DTShareCallback{

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_author)
    TextView authorName;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_preview)
    ImageView previewImag;
    @BindView(R.id.iv_qrCode)
    ImageView qrCodeView;
    @BindView(R.id.ll_myCard)
    LinearLayout linearLayoutMyCard;


    /**
     * Static, so it is shared by every instance; it formats a four-digit year, month and day
     * joined by dots, and because SimpleDateFormat is not thread-safe it should only be used from
     * one thread.
     */
    static SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");

    private PlaySourceInfo playSourceInfo;

    /**
     * Intent extra key under which the caller puts the PlaySourceInfo Parcelable; it is read once
     * in initViews.
     */
    public static final String EXTRA_DATA="data";
    @Override
    public View getViewContent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        return layoutInflater.inflate(R.layout.activity_share,viewGroup,b);
    }

    @Override
    public void initViews() {
        toggleTitleBarVisible(false);

        // The preview's params are edited in place so that it fills the width minus twice both
        // horizontal margins, at a 2:1 ratio; e.g. a 1080px screen with 30px and 20px margins
        // gives 1080-60-40 = 980 wide and 490 high.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) previewImag.getLayoutParams();
        int padding = getResources().getDimensionPixelSize(R.dimen.player_marginLeft)*2;
        int marginRight = getResources().getDimensionPixelSize(R.dimen.player_marginRight)*2;
        int width = DTUtils.getScreenWidth(getContext());
        int realWidth = width-padding-marginRight;
        int realHeight = realWidth/2;
        lp.width=realWidth;
        lp.height=realHeight;

        playSourceInfo = getIntent().getParcelableExtra(EXTRA_DATA);
        setPlaySourceInfo(playSourceInfo);
    }
    /**
     * Bound by a raw resource id; it passes share medium code 8 to toShare unchanged.
     */
    @OnClick(2131296597)
    void share2WeiXin(View view){
        toShare(8);
    }
    @OnClick(2131296598)
    void share2WeiXinCircle(View view){
        toShare(9);
    }
    /**
     * Shares the whole linearLayoutMyCard view, with this activity as both context and callback,
     * and the medium code and a cache path are passed through. The file name is current
     * milliseconds plus the title, so repeated shares of the same work get different files. The
     * progress shown here stays up until onPause, onResume or the activity closing.
     */
    public void toShare( int shareMedia){
        showProgress(R.string.tip_share_progress);
        String shareName=System.currentTimeMillis()+playSourceInfo.getTitle()+".png";
        DTShareAPI.get(this).doShareView(linearLayoutMyCard,this,shareMedia,this, FileUtil.getCacheDir().getAbsolutePath(),shareName);
    }
    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    @OnClick(R.id.iv_close)
    void close(View view){
        finish();
    }
    /**
     * The author line is the wen_ string followed by the nickname. The HTML5 path is encoded into
     * a 400x400 QR bitmap; if that returns null, the QR view is left empty and only a toast is
     * shown.
     */
    private void setPlaySourceInfo(PlaySourceInfo playSourceInfo) {
        Glide.with(this).load(playSourceInfo.getThumburl()).into(previewImag);

        tv_title.setText(playSourceInfo.getTitle());
        authorName.setText(getString(R.string.wen_)+ playSourceInfo.getAuthorInfo().getNickname());
        tv_time.setText(getDateToString(playSourceInfo.getTime()));
        tv_desc.setText(playSourceInfo.getDescription());
        Bitmap bitmap = CodeUtils.createImage(playSourceInfo.getHtml5_path(), 400, 400, null);
        if (bitmap!=null)
            qrCodeView.setImageBitmap(bitmap);
        else
            toast(R.string.error_qrCode_create);
    }

    /**
     * time is in milliseconds since the epoch; DateFormat.format(Object) accepts the boxed Long as
     * such a millisecond count.
     */
    static String getDateToString(long time) {
        return sf.format(time);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        DTShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Only a SUCCESS result toasts and closes; any other result leaves the screen open so the user
     * can try again.
     */
    @Override
    public void shareFinished(DTShareContent shareResultContent) {
        if (shareResultContent.getShareResult()== DTShareResult.SUCCESS){
            toast(R.string.error_share_success);
            finish();
        }
    }

    /**
     * Every failure, including a cancel, shows a message chosen by the Error value and then closes
     * the activity.
     */
    @Override
    public void shareFailed(Error error, DTShareContent shareResultContent) {

        if (error==Error.UNINSTALL)
            toast(R.string.error_PlatformUnInstall);
        else if (error== Error.CANCEL)
            toast(R.string.share_cancel);
        else
            toast(R.string.error_share);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        hideProgress();
    }
}
