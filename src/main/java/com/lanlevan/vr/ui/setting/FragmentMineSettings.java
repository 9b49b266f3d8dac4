/*
 * Builds the account and settings screen. The header shows the logged-in user's photo and
 * nickname, or a placeholder image and a login prompt. The setting rows get their titles, and the
 * order row is shown only when the online config value "open_order_module" parses as true. Account
 * rows check NetIdentity.isLogin() first. When the user is logged out they open ActivityLogin with
 * a row-specific request code, and onActivityResult opens the intended screen once login returns
 * RESULT_OK. Sharing goes through a menu dialog whose action ids onDialogEvent maps to share
 * platform types, and the share library reports back as toasts through shareFinished and
 * shareFailed. A login-state broadcast, and OK returns from login or settings screens, rebuild the
 * header and rows so the screen matches the current account.
 */
package com.lanlevan.vr.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanlevan.downloadui.ActivityTasksManager;
import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.FragmentBase;
import com.lanlevan.module.app.online.OnlineConfigure;
import com.lanlevan.module.dialog.DTDialog;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.module.net.user.NetIdentity;
import com.lanlevan.order.vrlover.ActivityVRLoverOrder;
import com.lanlevan.panoediter.editer.ActivityPanoManager;
import com.lanlevan.panoediter.online.ActivitySelectPano;
import com.lanlevan.vr.ui.qrcode.ActivityCapture;
import com.lanlevan.shareui.DialogPlayerMenuMore;
import com.lanlevan.shareui.IShareDialogEvent;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.CommonUtils;
import com.lanlevan.vr.ui.common.makeInvitation.ActivityInfoList;
import com.lanlevan.vr.ui.common.myInvitation.ActivityMyInvitation;
import com.lanlevan.vr.ui.login.ActivityLogin;
import com.lanlevan.vr.ui.widget.SettingItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Serves as both the share-menu event listener and the share result callback, so the dialog and
 * DTShareAPI are both handed this instance.
 */
public class FragmentMineSettings extends FragmentBase implements DTShareCallback,
        IShareDialogEvent{
    private AnimationDrawable animationDrawable = null;

    /**
     * The view fields below are package-private so FragmentMineSettings_ViewBinding, in the same
     * package, can assign them and null them on unbind. They are null before binding and after
     * unbind.
     */
    @BindView(R.id.civ)
    CircleImageView civ;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.make_poster)
    SettingItem makePoster;
    @BindView(R.id.download_list)
    SettingItem downloadList;
    @BindView(R.id.order_mine)
    SettingItem order_mine;
    @BindView(R.id.user_info)
    SettingItem user_Info;
    @BindView(R.id.setting_scan)
    SettingItem settingScan;
    @BindView(R.id.share_to_friends)
    SettingItem shareToFriends;
    @BindView(R.id.about_us)
    SettingItem aboutUs;
    @BindView(R.id.to_setting)
    ImageView toSettings;
    @BindView(R.id.make_invitation)
    SettingItem make_invitation;

    @BindView(R.id.my_invitation)
    SettingItem my_invitation;

    @BindView(R.id.my_manyou)
    SettingItem my_manyou;

    @BindView(R.id.make_manyou)
    SettingItem make_manyou;

    ImageView test;


    /**
     * Request codes for startActivityForResult. Each logged-out entry point uses its own code so
     * onActivityResult knows which screen to open after a successful login. Values must stay
     * distinct within that switch.
     */
    private static final int CODE_REQUEST_LOGIN = 1001;
    private static final int CODE_REQUEST_ORDER_MINE = 1002;
    private static final int CODE_REQUEST_MAKE_MANYOU = 1003;
    private static final int CODE_REQUEST_MY_MANYOU = 1004;
    private static final int CODE_REQUEST_MAKE_INVITATION= 1005;
    private static final int CODE_REQUEST_MY_INVITATION= 1006;
    /**
     * App settings and user settings share one branch in onActivityResult: either returning
     * RESULT_OK re-runs initViews.
     */
    private static final int CODE_REQUEST_APP_SETTING = 1007;
    private static final int CODE_REQUEST_USER_SETTING = 1008;


    public static final int CODE_REQUEST_CREATE_invitation = 1011;

    /**
     * Passed to ActivityCapture.start together with the host activity. The matching branch of
     * onActivityResult expects a PlaySourceInfo under the "data" key.
     */
    private static final int CODE_REQUEST_SCANNER = 102;
    private static final int CODE_REQUEST_CREATE_PANO=100;



    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null root, so the root element's layout_* attributes get no parent
        // LayoutParams at this point.
        return inflater.inflate(R.layout.activity_setting,null);
    }

    /**
     * Runs the screen setup. onActivityResult calls it again after login, user settings or app
     * settings return RESULT_OK, so every step here repeats on each such return.
     */
    @Override
    public void initViews() {
        getActivityWithTitleBar().setOverLying(false);
        // Subscribes to the login-state action; onReceiveBroadcast answers it by calling
        // initSettingItems.
        registerBroadcastReceiver(new String[]{"com.lanlevan.login.stateChange"});
        toggleTitleBarVisible(false);
        initSettingItems();
    }

    /**
     * Refreshes the header and rows from current state. It is called from initViews and from the
     * login-state broadcast, so it must handle a null user, which means logged out. It ends by
     * deleting the cache directory through FileUtil, so every refresh clears it.
     */
    private void initSettingItems() {
        MineDetailInfo userInfo = NetIdentity.getUserInfo();
        if (userInfo != null) {
            // Glide.with(this) ties the image request to this fragment's lifecycle, so a pending
            // photo load is cancelled when the fragment is destroyed.
            Glide.with(this).load(userInfo.getHeadphoto()).into(civ);
            tvName.setText(userInfo.getNickname());
        } else {
            Glide.with(this).load(R.mipmap.head_no).into(civ);
            tvName.setText(R.string.login);
        }

        /* mine manys order state */
        final String openOrderModuleString = OnlineConfigure.getInstance()
                .getConfigParams("open_order_module");

        // A missing or empty config value counts as off. Otherwise Boolean.valueOf returns true
        // only for "true" in any letter case. For example, "TRUE" shows the row, while "1", "yes"
        // or "false" set it GONE, which also frees its space in the layout.
        boolean openOrderModule;
        if (!TextUtils.isEmpty(openOrderModuleString)) {
            openOrderModule = Boolean.valueOf(openOrderModuleString);
        } else {
            openOrderModule = false;
        }

        order_mine.setVisibility(openOrderModule ? View.VISIBLE : View.GONE);

        order_mine.setTitle(R.string.order_mine);
        makePoster.setTitle(R.string.make_poster_settings);
        downloadList.setTitle(R.string.download_list_settings);
        user_Info.setTitle(R.string.userinfo_settings);
        settingScan.setTitle(R.string.scan);
        shareToFriends.setTitle(R.string.share_friend_settings);
        aboutUs.setTitle(R.string.about_us);

        make_invitation.setTitle("制作喜帖");
        my_invitation.setTitle("我的喜帖");
        make_manyou.setTitle("制作漫游");
        my_manyou.setTitle("我的漫游");

        // 清除缓存
        FileUtil.deleteFile(FileUtil.getCacheDir().getAbsolutePath());
    }

    /**
     * Avatar tap. A logged-out user goes to login under CODE_REQUEST_LOGIN; a logged-in user goes
     * to user settings under CODE_REQUEST_USER_SETTING. An OK result from either screen re-runs
     * initViews so the header shows the current account.
     */
    @OnClick(R.id.civ)
    void onLoginDetuClick(View view) {
        if (!NetIdentity.isLogin()) {
            startActivityForResult(new Intent(getContext(), ActivityLogin.class)
            ,CODE_REQUEST_LOGIN);
        } else {
           startActivityForResult(new Intent(getContext(), ActivityUserSetting.class)
           ,CODE_REQUEST_USER_SETTING);
        }
    }

    /**
     * Only shows a toast; this row opens no screen.
     */
    @OnClick(R.id.make_poster)
    void onMakePosterClick(View view) {
        toast("制作海报");
    }

    /**
     * The login gate pattern used by the account rows. If logged out, login opens with
     * CODE_REQUEST_ORDER_MINE, and after RESULT_OK onActivityResult opens the order screen, so the
     * user ends up where they tapped. A cancelled login leaves them on this screen.
     */
    @OnClick(R.id.order_mine)
    void onClickMineOrder(View view) {
        if (!NetIdentity.isLogin()) {
            startActivityForResult(new Intent(getContext(), ActivityLogin.class),
                    CODE_REQUEST_ORDER_MINE);
        } else {
            startActivity(new Intent(getContext(), ActivityVRLoverOrder.class));
        }
    }

    /**
     * Same login gate. After a successful login under CODE_REQUEST_MAKE_MANYOU, onActivityResult
     * calls makeManYou, so both paths open the same picker.
     */
    @OnClick(R.id.make_manyou)
    void onMakeManyou(View view){
        if (!NetIdentity.isLogin()) {
            startActivityForResult(new Intent(getContext(),ActivityLogin.class),
                    CODE_REQUEST_MAKE_MANYOU);
        }
        else{
            makeManYou();
        }
    }
    private void makeManYou() {
        Intent intent = new Intent(getContext(), ActivitySelectPano.class);
        intent.putExtra("extra_is_show_choosed", true);
        intent.putExtra("extra_max_num",9);
        intent.putExtra("extra_media_type",new String[]{"image/*"});
        startActivityForResult(intent, 1023);

    }

    /**
     * Same login gate, keyed by CODE_REQUEST_MY_MANYOU, leading to the pano manager.
     */
    @OnClick(R.id.my_manyou)
    void onMyManyouClick(View view){
        if (!NetIdentity.isLogin()) {
            startActivityForResult(new Intent(getContext(),ActivityLogin.class),
                    CODE_REQUEST_MY_MANYOU);
        }
        else{
            startActivity(new Intent(getContext(),ActivityPanoManager.class));
        }
    }

    /**
     * Same login gate, keyed by CODE_REQUEST_MAKE_INVITATION, leading to ActivityInfoList.
     */
    @OnClick(R.id.make_invitation)
    void  onMakeInvitationClick(View view){
        if (!NetIdentity.isLogin()) {
            startActivityForResult(new Intent(getContext(),ActivityLogin.class),
                    CODE_REQUEST_MAKE_INVITATION);
        }
        else{
            startActivity(new Intent(getContext(),ActivityInfoList.class));
        }
    }

    /**
     * Same login gate, keyed by CODE_REQUEST_MY_INVITATION, leading to ActivityMyInvitation.
     */
    @OnClick(R.id.my_invitation)
    void onMyInvitationClick(View view){
        if (!NetIdentity.isLogin()) {
            startActivityForResult(new Intent(getContext(),ActivityLogin.class),
                    CODE_REQUEST_MY_INVITATION);
        }
        else{
            startActivity(new Intent(getContext(),ActivityMyInvitation.class));
        }
    }



    /**
     * Opens the task manager with no login check, unlike the account rows.
     */
    @OnClick(R.id.download_list)
    void onDownloadListClick(View view) {
        startActivity(new Intent(getContext(), ActivityTasksManager.class));
    }

    /**
     * Same routing and request codes as the avatar tap, with the two branches written in the
     * opposite order.
     */
    @OnClick(R.id.user_info)
    void onUserInfoClick(View view) {
        if (NetIdentity.isLogin()){
            startActivityForResult(new Intent(getContext(),ActivityUserSetting.class)
                    ,CODE_REQUEST_USER_SETTING);
        }else{
            startActivityForResult(new Intent(getContext(),ActivityLogin.class)
                    ,CODE_REQUEST_LOGIN);
        }

    }

    @OnClick(R.id.setting_scan)
    void onSettingScanClick(View view) {
        ActivityCapture.start(getActivity(), CODE_REQUEST_SCANNER);
    }

    /**
     * Builds the share menu with a null second argument and this fragment as the event listener.
     * Cancel is shown, the extra menu and the title are hidden, and a tap outside dismisses it.
     */
    @OnClick(R.id.share_to_friends)
    void onShareFriendsClick(View view) {
        DialogPlayerMenuMore dialog = new DialogPlayerMenuMore(getContext(), null, this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.toggleCancel(true);
        dialog.toggleMenuMoreView(false);
        dialog.toggleTitleView(false);
        // share menu action ids, handled in onDialogEvent
        ArrayList<Integer> actionList = new ArrayList<>();
        actionList.add(4);
        actionList.add(5);
        actionList.add(6);
        actionList.add(2);
        actionList.add(3);
        dialog.setActionList(actionList);
        dialog.show();
    }

    @OnClick(R.id.about_us)
    void onAboutUsClick(View view) {
        startActivity(new Intent(getContext(), ActivityAboutUs.class));
    }

    @OnClick(R.id.to_setting)
    void onToSettingClick(View view) {
        startActivityForResult(new Intent(getContext(), ActivityAppSetting.class),
                CODE_REQUEST_APP_SETTING);
    }

    /**
     * Dispatches by request code, and every branch acts only on RESULT_OK, so a cancelled login,
     * scan or settings screen leaves this screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_REQUEST_SCANNER:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the scanned PlaySourceInfo from the extras and hands it, with the
                    // whole bundle, to CommonUtils.toActivityPlayer.
                    Bundle bundle = data.getExtras();
                    PlaySourceInfo playSourceInfo = bundle.getParcelable("data");
                    CommonUtils.toActivityPlayer(getContext(),playSourceInfo,bundle);
                }
                break;
                case CODE_REQUEST_LOGIN:
                    if (resultCode==Activity.RESULT_OK){
                        // Full setup is re-run so the header and rows reflect the account that
                        // just logged in.
                        initViews();
                    }
                break;
            case CODE_REQUEST_ORDER_MINE:if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(getContext(), ActivityVRLoverOrder.class));
            }
            break;
            case CODE_REQUEST_MAKE_MANYOU:if (resultCode == Activity.RESULT_OK) {
                makeManYou();
            }
            break;
            case CODE_REQUEST_MY_MANYOU:if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(getContext(), ActivityPanoManager.class));
            }
            break;
            case CODE_REQUEST_MAKE_INVITATION:if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(getContext(), ActivityInfoList.class));
            }
            break;
            case CODE_REQUEST_MY_INVITATION:if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(getContext(), ActivityMyInvitation.class));
            }
            break;
            // This case has no body and falls through, so app settings and user settings are
            // handled alike: RESULT_OK from either re-runs initViews.
            case CODE_REQUEST_APP_SETTING:
            case CODE_REQUEST_USER_SETTING:if (resultCode == Activity.RESULT_OK) {
                initViews();
            }
            break;
        }
    }


    /**
     * Dismisses the dialog before switching, so every id, including unknown ones, closes the menu.
     * Then it maps each menu id to a share platform type: 4→8, 3→5, 2→6, 5→9 and 6→4. For example,
     * tapping action 5 calls doShare(9), while any other id shares nothing.
     */
    @Override
    public void onDialogEvent(int id, DTDialog dialog) {
        //取消或关闭
        dialog.dismiss();

        // maps share menu action ids to share platform types
        switch (id) {
            case 4:
                doShare(8);
                break;
            case 3:
                doShare(5);
                break;
            case 2:
                doShare(6);
                break;
            case 5:
                doShare(9);
                break;
            case 6:
                doShare(4);
                break;
            default:

                break;
        }
    }

    /**
     * 分享
     */
    private void doShare(int pType) {
        // Decodes the launcher icon again on every share. The content combines pType from
        // onDialogEvent, a fixed title and text, an empty fourth argument, and the icon.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        String title = "推荐给大家一个甜蜜又炫酷的APP";
        String text = "“VR LOVER”让我们留住最美的时光";

        DTShareContent shareContent = new DTShareContent(pType, title, text, "", icon);
        // The fixed target URL is set separately from the constructor. Because this fragment is
        // the callback, the outcome comes back through shareFinished or shareFailed.
        shareContent.setShareTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.jdavr.vrlover");

        // 调用分享方法：
        DTShareAPI.get(getActivity()).doShare(shareContent, this);
    }

    /**
     * Turns the final share result into a toast. A result value outside these five cases shows
     * nothing.
     */
    @Override
    public void shareFinished(DTShareContent shareContent) {
        switch (shareContent.getShareResult()) {
            case SUCCESS://分享成功
                toast(R.string.error_share_success);

                break;
            case CANCEL://取消分享
                toast(R.string.share_cancel);

                break;
            case FAIL: //失败
                toast(R.string.error_share);

                break;
            case NOTSUPPORT: //不支持
                toast(R.string.info_share_notSupport);

                break;
            case WAIT: //正在分享
                toast(R.string.tip_share_progress);

                break;
        }
    }

    /**
     * Chooses the toast from the content's result and ignores the Error argument. It uses
     * different strings from shareFinished: FAIL shows error_network and NOTSUPPORT shows
     * error_PlatformUnInstall. Any other result, SUCCESS and WAIT included, shows the generic
     * error_share.
     */
    @Override
    public void shareFailed(DTShareCallback.Error e, DTShareContent shareContent) {
        switch (shareContent.getShareResult()) {
            case CANCEL:
                toast(R.string.share_cancel);
                break;
            case FAIL:
                toast(R.string.error_network);
                break;
            case NOTSUPPORT:
                toast(R.string.error_PlatformUnInstall);
                break;
            default:
                toast(R.string.error_share);
                break;
        }
    }

    /**
     * Ignores a null intent and any action other than login-state. That action refreshes only the
     * header and rows through initSettingItems; it does not re-run the title-bar and receiver
     * steps that initViews performs.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if (intent != null) {
            String action = intent.getAction();
            if ("com.lanlevan.login.stateChange".equals(action)) {
                initSettingItems();
            }
        }
    }
}
