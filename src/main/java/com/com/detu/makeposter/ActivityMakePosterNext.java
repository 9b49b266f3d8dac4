/*
 * Builds a share poster from an image file given as the intent's data URI and a PlaySourceInfo
 * passed under "data", then shares it. initViews puts the decoded image in the background and, for
 * non-local sources, adds a QR code of the share link with author name and title; local sources
 * hide those views instead. When the user first opens the share menu or picks a target, getMyCard
 * renders the poster layout to a PNG in cache, adds it to the media store and keeps the path in
 * filePath for reuse. Dialog choices become platform codes for DTShareAPI, whose results return
 * through shareFinished and shareFailed as toasts.
 */
package com.com.detu.makeposter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.SysShare;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.dialog.DTDialog;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.shareui.DialogPlayerMenuMore;
import com.lanlevan.shareui.IShareDialogEvent;
import com.google.qrencoder.CodeUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ActivityMakePosterNext extends ActivityWithTitleBar implements DTShareCallback, IShareDialogEvent {
    private PlaySourceInfo playSourceInfo;

    TextView tv_name;
    RoundRectImageView player_img;
    TextView tv_title;

    ImageView background_img;
    ImageView qrCodeView;

    /**
     * Path of the saved poster PNG; stays null until getMyCard runs, and once non-empty every
     * later share reuses that file instead of rendering again.
     */
    String filePath;


    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.make_poster, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle("保存并分享");
        // Both the "data" extra and the data URI are needed: playSourceInfo is read below and on
        // every share path, and the URI's path is decoded as a file.
        playSourceInfo = getIntent().getParcelableExtra("data");

        tv_title = ViewUtil.findViewById(this, R.id.title);
        tv_name = ViewUtil.findViewById(this, R.id.tv_name);
        qrCodeView = ViewUtil.findViewById(this, R.id.iv_qrCode);

        background_img = (ImageView) findViewById(R.id.background_img);
        player_img = (RoundRectImageView) findViewById(R.id.player_img);

        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
        // The player image is hidden for both source kinds, so the poster shows only the
        // background image plus the overlays chosen below.
        player_img.setVisibility(View.GONE);

        background_img.setImageBitmap(bitmap);


        getRightMemuItem().setVisibility(View.VISIBLE);
        getRightMemuItem().setImageResource(R.mipmap.poster_share2);
        getRightMemuItem().setText(R.string.share);
        getBackMemuItem().setImageResource(R.mipmap.poster_close_x);

        // Local sources get an image-only poster: title, name, QR code and both captions are
        // hidden, and the page gets a 65dp top margin.
        if(playSourceInfo.getSource() == PlayerData.DataSource.Local ){

            LinearLayout mainLayout = ViewUtil.findViewById(this,R.id.makeposter_page);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
            margin.topMargin = DTUtils.dpToPxInt(this,65);//这里我设置margin_top为65dp

            tv_name.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            qrCodeView.setVisibility(View.GONE);

            TextView makeposter_c = ViewUtil.findViewById(this, R.id.makeposter_c);
            makeposter_c.setVisibility(View.GONE);
            TextView makeposter_tip = ViewUtil.findViewById(this, R.id.makeposter_tip);
            makeposter_tip.setVisibility(View.GONE);


        }else {
            drawQRbitmap();
            // Author info is optional; when it is null, tv_name keeps whatever text the layout
            // gives it.
            if (playSourceInfo.getAuthorInfo() != null) {
                tv_name.setText(playSourceInfo.getAuthorInfo().getNickname());
            }
            tv_title.setText(playSourceInfo.getTitle());
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // 0 is the value of RESULT_CANCELED.
        setResult(0);
        this.finish();
    }


    @Override
    protected void onRightMenuItemClicked(DTMenuItem item) {
        super.onRightMenuItemClicked(item);

        // The activity is passed as the dialog's event listener, so each tapped action comes back
        // through onDialogEvent.
        DialogPlayerMenuMore dialog = new DialogPlayerMenuMore(getContext(), this.playSourceInfo, this);
        // Action ids 2 to 6 match the sharing cases in onDialogEvent; 7, the system-share case, is
        // not in this list.
        List<Integer> actions = new ArrayList();
        actions.add(2);
        actions.add(3);
        actions.add(4);
        actions.add(5);
        actions.add(6);
        dialog.setActionList(actions);
        dialog.toggleMenuMoreView(false);
        dialog.toggleTitleView(false);
        dialog.toggleCancel(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Click handlers run on the UI thread, so runOnUiThread runs this at once: the poster is
        // saved as the menu opens, before any target is picked.
        runOnUiThread(new Runnable() {
            public void run() {
                if (ActivityMakePosterNext.this.filePath == null) {
                    ActivityMakePosterNext.this.filePath = getMyCard();
                }

            }
        });
    }

    /**
     * Snapshots a layout into a PNG and returns its cache path: big_back_img for local sources,
     * makeposter_myCard otherwise. Each call writes a new file, since the name starts with the
     * current time in milliseconds.
     */
    private String getMyCard() {
        String path = null;
        if(playSourceInfo.getSource() == PlayerData.DataSource.Local) {
            RelativeLayout myCard = (RelativeLayout) findViewById(R.id.big_back_img);
            myCard.setDrawingCacheEnabled(true);
            myCard.buildDrawingCache();
            // Copies the drawing cache so the bitmap stays valid after destroyDrawingCache frees
            // the cache.
            Bitmap mybitmap = Bitmap.createBitmap(myCard.getDrawingCache());
            myCard.destroyDrawingCache();
            // At time 1234 with title "Lake" the name is "1234Lake.png"; the same string is used
            // as the gallery title.
            String title = System.currentTimeMillis()+playSourceInfo.getTitle()+".png";
            path = FileUtil.saveBitmapToCacheFile(mybitmap, title);

            try {

                MediaStore.Images.Media.insertImage(getContext()
                        .getContentResolver(), path, title, null);

            } catch (FileNotFoundException e) {

                e.printStackTrace();
                toast(e.toString());

            }
            toast("已保存至相册");

            getContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)));
        }else {

            // For online sources only the card layout is captured, not the whole page.
            LinearLayout myCard = (LinearLayout) findViewById(R.id.makeposter_myCard);

            myCard.setDrawingCacheEnabled(true);
            myCard.buildDrawingCache();

            Bitmap mybitmap = Bitmap.createBitmap(myCard.getDrawingCache());
            myCard.destroyDrawingCache();
            String title = System.currentTimeMillis()+playSourceInfo.getTitle()+".png";
            path = FileUtil.saveBitmapToCacheFile(mybitmap, title);

            try {

                MediaStore.Images.Media.insertImage(getContext()
                        .getContentResolver(), path, title, null);

            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }
            toast("已保存至相册");

            getContext().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)));
        }
        return path;
    }

    /**
     * The link is the bundle's "share_target_link" when present and non-empty, otherwise the
     * configured share URL for the source id; the fixed query is then appended. A target T gives
     * "T?app=vrlover&version=<app version>&system=android&function=poster&channel=online".
     */
    private void drawQRbitmap() {
        String playTargetUrl;
        String url = OnlineConfigure.getInstance().getShareDetuNetUrl(this.playSourceInfo.getId());
        StringBuilder sb = new StringBuilder();
        String params = "?app=vrlover&version=" + DTBaseApplication.getAppVersion() + "&system=android&function=poster&channel=online";
        Bundle bundle = this.playSourceInfo.getBundle();
        if (bundle != null) {
            playTargetUrl = bundle.getString("share_target_link");
            if (TextUtils.isEmpty(playTargetUrl)) {
                sb.append(url);
            } else {
                sb.append(playTargetUrl);
            }
        } else {
            sb.append(url);
        }
        sb.append(params);

        // Encodes the full link as a 400 by 400 pixel QR bitmap.
        final Bitmap bitmap = CodeUtils.createImage(sb.toString(), 400, 400, null);
        qrCodeView.setImageBitmap(bitmap);

    }

    /**
     * Maps dialog action ids to DTShareAPI platform codes: 2→6, 3→5, 4→8, 5→9, 6→4. Id 7 goes to
     * the system share sheet with platform -1, and any other id only closes the dialog.
     */
    public void onDialogEvent(int eventType, DTDialog dialog) {
        switch (eventType) {
            case 2:
                toShare(6);
                break;
            case 3:
                toShare(5);
                break;
            case 4:
                toShare(8);
                break;
            case 5:
                toShare(9);
                break;
            case 6:
                toShare(4);
                break;
            case 7:
                // Renders the poster here if the menu-open step has not already set filePath.
                if (StringUtil.isEmpty(filePath)) {
                    filePath = getMyCard();
                }
                if (!StringUtil.isEmpty(filePath)) {
                    SysShare.shareWithOthers(this, new DTShareContent(-1, filePath), this);
                    // The break still reaches dismiss below, as every case does.
                    break;
                }
                toast(R.string.infoFileNotExist);
                break;
        }
        dialog.dismiss();
    }

    /**
     * Ensures a poster file exists, then passes its path as DTShareContent's image argument; if
     * the path is still empty after rendering, it shows a toast and does not share.
     */
    void toShare(int platform) {
        if (StringUtil.isEmpty(this.filePath)) {
            this.filePath = getMyCard();
        }
        if (StringUtil.isEmpty(this.filePath)) {
            toast(R.string.infoFileNotExist);
            return;
        }
        DTShareAPI.get(this).doShare(new DTShareContent(platform, null, null, this.filePath, ""), this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so DTShareAPI can finish platform flows that return to this activity
        // through another activity.
        DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void shareFinished(DTShareContent dtShareContent) {
        // Each result state gets its own toast; any other state is ignored.
        switch (dtShareContent.getShareResult()) {
            case SUCCESS:
                toast("分享成功");
                return;
            case FAIL:
                toast("分享失败");
                return;
            case CANCEL:
                toast("取消分享");
                return;
            case NOTSUPPORT:
                toast("不支持此分享");
                return;
            case WAIT:
                toast("正在分享中，请稍后...");
                return;
            default:
                return;
        }
    }

    @Override
    public void shareFailed(DTShareCallback.Error err, DTShareContent dtShareContent) {
        // Errors without their own case show the generic failure toast.
        switch (err) {
            case UNINSTALL:
                toast("该平台未安装");
                return;
            case CANCEL:
                toast("取消分享");
                return;
            case ERROR_NETWORK_OFFLINE:
                toast(R.string.error_network);
                return;
            default:
                toast("分享失败");
                return;
        }
    }
}
