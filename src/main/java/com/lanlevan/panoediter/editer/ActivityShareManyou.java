/*
 * Shows a share screen for one roaming item, which arrives as JSON in an intent extra. The screen
 * shows the item's thumbnail and opens a share-target dialog, both on entry and whenever the right
 * title-bar item is tapped. The dialog's action ids are mapped to platform codes in onDialogEvent,
 * and toShare builds the share content from the item and the signed-in user. Outcomes come back
 * through shareFinished or shareFailed as toasts. onActivityResult forwards results to the share
 * API, so platform callbacks can arrive, and every exit returns the item name to the caller.
 */
package com.lanlevan.panoediter.editer;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.dialog.DTDialog;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.panoediter.R;
import com.lanlevan.panoediter.data.net.DetuVrPanoData;
import com.lanlevan.shareui.DialogPlayerMenuMore;
import com.lanlevan.shareui.IShareDialogEvent;

import java.util.ArrayList;
import java.util.List;

public class ActivityShareManyou extends ActivityWithTitleBar implements DTShareCallback, IShareDialogEvent {

    DetuVrPanoData detuVrPanoData;
    String id_2;
    DialogPlayerMenuMore dialogPlayerMenuMore;

    protected DrawableRequestBuilder<String> requestManager;


    @Override
    public View getViewContent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return layoutInflater.inflate(R.layout.pano_edit_activity_share_manyou, viewGroup, attachToRoot);
    }

    @Override
    public void initViews() {
        requestManager = Glide.with(this).fromString().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.public_detu_logo_empty_1);

        setTitle("漫游分享");
        //漫游id
        detuVrPanoData = GsonUtil.createFromJsonString(getIntent().getStringExtra("detupanomanyou"), DetuVrPanoData.class);
        id_2 = detuVrPanoData.getId();
        //加载分享图
        ImageView imageView = ((ImageView) findViewById(R.id.pano_share));
        // The preview is half the screen height tall.
        int screenHeight = DTUtils.getScreenHeight(this) / 2;//屏幕高度的一半
        imageView.getLayoutParams().height = screenHeight;
        // The width is two thirds of the height, and the division happens first, so it truncates:
        // a half-height of 1000 gives 1000/3=333, then 333*2=666.
        imageView.getLayoutParams().width = screenHeight / 3 * 2;
        // Uses the builder set up above, so the placeholder shows until the thumbnail loads and
        // the image is center-cropped and disk-cached.
        requestManager.load(detuVrPanoData.getThumb()).into(imageView);

        //换个图
        getRightMemuItem().setImageResource(R.mipmap.pano_edite_more_invitation);
        getRightMemuItem().setVisibility(View.VISIBLE);
        getBackArrowMenuItem().setImageResource(R.mipmap.pano_edit_close_x);

        // The share dialog opens as soon as the screen is set up, with no tap needed.
        showShareDialog();
    }


    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK with the item name under "data". The back arrow also routes
        // here, so both exits return the same result.
        Intent intent = new Intent();
        intent.putExtra("data", detuVrPanoData.getName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onBackArrowClicked(DTMenuItem backArrowView) {
        onBackPressed();
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem view) {
        super.onRightMenuItemClicked(view);
        showShareDialog();
    }

    void showShareDialog() {
        // Each call builds a new dialog and replaces the field. It is given an empty
        // PlaySourceInfo and this activity as the event listener.
        dialogPlayerMenuMore = new DialogPlayerMenuMore(getContext(), new PlaySourceInfo(), this);
        // These action ids must match the cases in onDialogEvent; an id added here without a case
        // there shares nothing.
        List<Integer> actions = new ArrayList<>();
        actions.add(2);
        actions.add(3);
        actions.add(4);
        actions.add(5);
        actions.add(6);
        dialogPlayerMenuMore.setActionList(actions);
        // The dialog hides its more-menu, title and cancel views, so a touch outside is the way to
        // close it without choosing.
        dialogPlayerMenuMore.toggleMenuMoreView(false);
        dialogPlayerMenuMore.toggleTitleView(false);
        dialogPlayerMenuMore.toggleCancel(false);
        dialogPlayerMenuMore.setCanceledOnTouchOutside(true);
        dialogPlayerMenuMore.show();
    }


    void toShare(int platform) {
        String url;
        url = "http://media.share.example/manyou/index.html?id=" + id_2;
        // The title is the item name; the nickname and head photo come from the current user's
        // info. The share link built above carries id_2.
        DTShareContent content = new DTShareContent(platform, detuVrPanoData.getName(), NetIdentity.getUserInfo().getNickname(), NetIdentity.getUserInfo().getHeadphoto(), "");
        content.setShareTargetUrl(url);
        DTShareAPI.get(this).doShare(content, this);
    }


    @Override
    public void onDialogEvent(int actionResID, DTDialog dlgSource) {
        // 将对话框动作映射为分享平台
        switch (actionResID) {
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
        }
        dlgSource.dismiss();
    }

    @Override
    public void shareFinished(DTShareContent shareContent) {

        // Each result gets its own toast; any result not listed falls back to the success message.
        switch (shareContent.getShareResult()) {
            case SUCCESS:
                toast(R.string.error_share_success);
                break;
            case NOTSUPPORT:
                toast(R.string.info_share_notSupport);
                break;
            case FAIL:
                toast(R.string.error_share);
                break;
            case CANCEL:
                toast(R.string.share_cancel);
                break;
            case WAIT:
                toast(R.string.tip_share_progress);
                break;
            default:
                toast(R.string.error_share_success);
                break;
        }
    }

    @Override
    public void shareFailed(Error errorCode, DTShareContent shareContent) {

        // Only uninstalled, cancelled and offline errors get specific messages; every other code
        // shows the generic share error.
        switch (errorCode) {
            case UNINSTALL:
                toast(R.string.error_PlatformUnInstall);
                break;
            case CANCEL:
                toast(R.string.share_cancel);
                break;
            case ERROR_NETWORK_OFFLINE:
                toast(R.string.error_network);
                break;
            default:
                toast(R.string.error_share);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the result goes to the share API so it can finish a share handed
        // off to a platform screen.
        DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

}
