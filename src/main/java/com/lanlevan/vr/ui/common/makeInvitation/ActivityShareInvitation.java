/*
 * Shows the bride's and groom's names and the time from entries 0 to 2 of "extra_xt_info_list",
 * and opens the share dialog both right after setup and from the right menu item. Each dialog
 * action from 2 to 6 maps to a share type code passed to toShare. toShare builds the share content
 * from the intent's xml and invitation_id extras and the user's head photo, and hands it to
 * DTShareAPI with this activity as callback. The share outcome and share errors are reported only
 * as toasts, and leaving by back always returns RESULT_OK.
 */
package com.lanlevan.vr.ui.common.makeInvitation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.dialog.DTDialog;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.shareui.DialogPlayerMenuMore;
import com.lanlevan.shareui.IShareDialogEvent;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;

import java.util.ArrayList;
import java.util.List;

public class ActivityShareInvitation extends ActivityBase implements DTShareCallback, IShareDialogEvent {
    @BindView(R.id.man_name)
    TextView man_name;
    @BindView(R.id.woman_name)
    TextView woman_name;
    @BindView(R.id.time)
    TextView time;

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflater.inflate(R.layout.activity_share_invitation, parent, attachToParent);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("保存并分享");
        getRightMemuItem().setImageResource(R.mipmap.share2);
        getRightMemuItem().setText(R.string.share);
        getRightMemuItem().setVisibility(View.VISIBLE);
        // The dialog is shown during setup, so it appears as soon as the screen opens.
        rightClicked();
        String[] xtInfoList = getIntent().getStringArrayExtra("extra_xt_info_list");
        man_name.setText(xtInfoList[0]);
        woman_name.setText(xtInfoList[1]);
        time.setText(xtInfoList[2]);
        getBackArrowMenuItem().setImageResource(R.mipmap.close_x);
    }

    void rightClicked() {
        // The dialog gets an empty PlaySourceInfo, and this activity receives its events in
        // onDialogEvent.
        DialogPlayerMenuMore dialog = new DialogPlayerMenuMore(getContext(), new PlaySourceInfo(), this);
        List<Integer> actionList = new ArrayList<>();
        // Only actions 2 to 6 are offered, and these are exactly the cases onDialogEvent handles.
        actionList.add(2);
        actionList.add(3);
        actionList.add(4);
        actionList.add(5);
        actionList.add(6);
        dialog.setActionList(actionList);
        // The extra menu, the title and the cancel button are hidden, so tapping outside is the
        // way to close the dialog.
        dialog.toggleMenuMoreView(false);
        dialog.toggleTitleView(false);
        dialog.toggleCancel(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem v) {
        super.onRightMenuItemClicked(v);
        rightClicked();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDialogEvent(int action, DTDialog dialog) {
        // Actions outside 2 to 6 do nothing.
        switch (action) {
            case 2: {
                toShare(6);
                break;
            }
            case 3: {
                toShare(5);

                break;
            }
            case 4: {
                toShare(8);
                break;
            }
            case 5: {
                toShare(9);
                break;
            }
            case 6: {
                toShare(4);
                break;
            }

        }
    }



    void toShare(int type) {
        String[] xtInfoList = getIntent().getStringArrayExtra("extra_xt_info_list");
        String xml = getIntent().getStringExtra("xml");
        String id = getIntent().getStringExtra("invitation_id");
        // Example: with entries "A" and "B" the title reads "A&B" followed by the fixed invitation
        // phrase.
        String shareTitle = xtInfoList[0] + "&" + xtInfoList[1]+"尊邀亲朋挚友参加新婚喜宴";
        // The uploaded XML name and the invitation id are put into the query string as given.
        String url = "http://media.invite.example/hunqing/html/index.html?xml=" + xml+ "&id=" + id;
        String des = "赶快查看新人美照及喜宴信息吧！";
        String imgUrl = NetIdentity.getUserInfo().getHeadphoto();
        // The last constructor argument is passed as an empty string.
        DTShareContent content = new DTShareContent(type, shareTitle, des,  imgUrl, "");
        content.setShareTargetUrl(url);
        DTShareAPI.get(this).doShare(content, this);
    }

    @Override
    public void shareFinished(DTShareContent content) {
        // The default branch shows the same success toast as SUCCESS.
        switch (content.getShareResult()) {
            case SUCCESS: {
                toast(R.string.error_share_success);
                break;
            }
            case NOTSUPPORT: {
                toast(R.string.info_share_notSupport);
                break;
            }
            case FAIL: {
                toast(R.string.error_share);
                break;
            }
            case CANCEL: {
                toast(R.string.share_cancel);
                break;
            }
            case WAIT: {
                toast(R.string.tip_share_progress);
                break;
            }
            default: {
                toast(R.string.error_share_success);
                break;
            }
        }
    }

    @Override
    public void shareFailed(Error error, DTShareContent content) {
        // Any error kind not listed falls back to the generic share error toast.
        switch (error) {
            case UNINSTALL: {
                toast(R.string.error_PlatformUnInstall);
                break;
            }
            case CANCEL: {
                toast(R.string.share_cancel);
                break;
            }
            case ERROR_NETWORK_OFFLINE: {
                toast(R.string.error_network);
                break;
            }
            default: {
                toast(R.string.error_share);
                break;
            }
        }
    }
}
