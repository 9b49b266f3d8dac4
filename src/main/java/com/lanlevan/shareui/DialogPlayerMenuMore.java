/*
 * Builds a bottom-anchored player action sheet with a row of share targets and a row of more
 * actions, plus title and cancel areas that can be toggled. The constructor wires every item in
 * both rows to this click handler and hides them. show then reveals items, either from a
 * caller-supplied list of event ids or, if there is none, from defaults chosen by the play
 * source's kind and the app language. Once visibility is settled, one-shot layout listeners set
 * each row's gravity by comparing its measured width with the screen width. Clicks are turned into
 * IShareDialogEvent constants and passed, with this dialog, to the listener given at construction.
 */
package com.lanlevan.shareui;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.module.app.AppSettingInfo;
import com.lanlevan.module.dialog.DTDialog;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.module.net.player.PlayerData;
import com.lanlevan.module.widget.badge.BadgeView;

import java.util.List;
import java.util.Locale;

/**
 * 播放器底部弹出，操作菜单
 */
public class DialogPlayerMenuMore extends DTDialog implements View.OnClickListener {
    private static final String TAG = DialogPlayerMenuMore.class.getSimpleName();

    /**
     * Receives every item click; when null, any click only dismisses the dialog.
     */
    public IShareDialogEvent shareDialogEvent;
    /**
     * Event ids to reveal in show; null or empty makes show fall back to the default binding. It
     * is read only in show, so set it with setActionList before showing.
     */
    public List<Integer> actionList;
    /**
     * Read only by the default binding; when null, that binding leaves every item as the
     * constructor left it.
     */
    public PlaySourceInfo playSourceInfo;

    public LinearLayout linearLayoutTitle;
    public LinearLayout linearLayoutCancel;
    public ImageView iv_share_qq;
    public ImageView iv_share_qZone;
    public ImageView iv_share_weixin;
    public ImageView iv_share_weixin_circle;
    public ImageView iv_share_sina;
    public ImageView iv_share_Facebook;
    public ImageView iv_share_Twitter;
    public ImageView iv_share_Youtube;
    public ImageView iv_share_more;
    public View viewLineMore;
    public LinearLayout linearLayoutShare;
    public LinearLayout linearLayoutMore;
    public ImageView iv_more_template;
    public ImageView iv_more_del;
    public ImageView iv_more_download;
    public ImageView iv_more_edit;
    public ImageView iv_more_re_edit;
    public ImageView iv_more_upload;


    /**
     * Screen width in pixels, cached by initViewSize and read later by its layout listeners.
     */
    int screenWidth;

    public DialogPlayerMenuMore(Context context, PlaySourceInfo playSourceInfo, IShareDialogEvent dialogClickEvent) {
        super(context, R.style.share_ui__style_dtdialogMenuMore, R.style.dtdialogAnim);
        this.setView(R.layout.share_ui_dialog_playermenu);
        this.setGravity(Gravity.BOTTOM);
        this.setWidthPercentage(1f);
        shareDialogEvent = dialogClickEvent;
        this.playSourceInfo = playSourceInfo;

        linearLayoutTitle = (LinearLayout) this.findViewById(R.id.ll_title);
        linearLayoutCancel = (LinearLayout) this.findViewById(R.id.cancelLayLayout);
        iv_share_qq = (ImageView) this.findViewById(R.id.iv_share_qq);
        iv_share_qZone = (ImageView) this.findViewById(R.id.iv_share_qzone);
        iv_share_weixin = (ImageView) this.findViewById(R.id.iv_share_weixin);
        iv_share_weixin_circle = (ImageView) this.findViewById(R.id.iv_share_weixin_circle);
        iv_share_sina = (ImageView) this.findViewById(R.id.iv_share_sina);
        iv_share_Facebook = (ImageView) this.findViewById(R.id.iv_share_facebook);
        iv_share_Twitter = (ImageView) this.findViewById(R.id.iv_share_Twitter);
        iv_share_Youtube = (ImageView) this.findViewById(R.id.iv_share_YouTube);
        iv_share_more = (ImageView) this.findViewById(R.id.iv_share_more);
        viewLineMore = (View) this.findViewById(R.id.view_line_more);
        linearLayoutShare = (LinearLayout) this.findViewById(R.id.ll_share_more);

        // Every child of the share row gets this click listener and starts hidden, so only items
        // revealed in show appear. The row container itself stays visible unless it is toggled or
        // hidden by the default binding.
        for (int i = 0, childCount = linearLayoutShare.getChildCount(); i < childCount; i++) {
            View childAt = linearLayoutShare.getChildAt(i);
            childAt.setOnClickListener(this);
            childAt.setVisibility(View.GONE);
        }

        linearLayoutMore = (LinearLayout) this.findViewById(R.id.ll_menu_more);
        // Same treatment for the more-actions row: each child is clickable through this dialog and
        // hidden until show reveals it.
        for (int i = 0, childCount = linearLayoutMore.getChildCount(); i < childCount; i++) {
            View childAt = linearLayoutMore.getChildAt(i);
            childAt.setOnClickListener(this);
            childAt.setVisibility(View.GONE);
        }

        iv_more_template = (ImageView) this.findViewById(R.id.iv_more_template);
        iv_more_del = (ImageView) this.findViewById(R.id.iv_more_del);
        iv_more_download = (ImageView) this.findViewById(R.id.iv_more_download);
        iv_more_edit = (ImageView) this.findViewById(R.id.iv_more_edit);
        iv_more_re_edit = (ImageView) this.findViewById(R.id.iv_more_re_edit);
        iv_more_upload = (ImageView) this.findViewById(R.id.iv_more_upload);

        // The cancel text lies outside both rows, so it gets its listener separately and is not
        // hidden here.
        TextView tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Returns this for chaining; the list is kept by reference and only read when show runs.
     */
    public DialogPlayerMenuMore setActionList(List<Integer> actionList) {
        this.actionList = actionList;
        return this;
    }

    @Override
    public void show(@AnimRes int enterResId, @AnimRes int exitResId) {
        // An empty list behaves like null. Each listed id only reveals its own item, and ids
        // menuItemEvent does not know are ignored. Example: a list of SHARE_QQ and EVENT_DEL shows
        // only the QQ icon and the delete icon.
        if (actionList == null || actionList.isEmpty()) {
            bindActionDef();
        } else {
            for (Integer actionId : actionList) {
                menuItemEvent(actionId);
            }
        }
        // Visibility is settled before the listeners are added and before super.show, so the first
        // layout measures the rows with their final set of items.
        initViewSize();

        super.show(enterResId, exitResId);
    }

    /**
     * 显示分享区域
     */
    public DialogPlayerMenuMore toggleShareView(boolean visibility) {
        // Hides or shows the whole share row, whatever the visibility of the items inside it.
        // Under the default binding a Camera source hides this row during show, overriding an
        // earlier call with true.
        linearLayoutShare.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 显示更多区域
     */
    public DialogPlayerMenuMore toggleMenuMoreView(boolean visibility) {
        // The separator line follows the more row. Under the default binding a Net source hides
        // both during show and a Camera source hides the line, so calls made before show can be
        // overridden.
        linearLayoutMore.setVisibility(visibility ? View.VISIBLE : View.GONE);
        viewLineMore.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * 显示标题栏区域
     */
    public DialogPlayerMenuMore toggleTitleView(boolean visibility) {
        linearLayoutTitle.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 显示取消按钮区域
     */
    public DialogPlayerMenuMore toggleCancel(boolean visibility) {
        linearLayoutCancel.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // The separator above the cancel area is looked up on every call rather than cached, and
        // is toggled together with that area.
        View viewById = (View) this.findViewById(R.id.lineCancel);
        viewById.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * Each call makes a new badge bound to the given view, with text colour, background colour and
     * text size taken from share_ui resources.
     */
    public BadgeView createBadgeView(View view) {
        Context context = view.getContext();
        BadgeView bv = new BadgeView(view);
        bv.bindTarget(view);
        bv.setBadgeTextColor(context.getResources().getColor(R.color.share_ui_badge_textColor));
        bv.setBadgeBackgroundColor(context.getResources().getColor(R.color.share_ui_badge_background));
        bv.setBadgeTextSize(context.getResources().getDimensionPixelSize(R.dimen.share_ui_badge_text_size), false);
        return bv;
    }

    /**
     * 在模版按钮上显示角标
     */
    public DialogPlayerMenuMore showEventTemplateBadge() {
        // Attaches a new badge with the poster text to the template icon; menuItemEvent calls this
        // whenever it processes EVENT_TEMPLATE.
        BadgeView badgeViewTemplate = createBadgeView(iv_more_template);
        badgeViewTemplate.setBadgeText(iv_more_template.getResources().getString(R.string.share_ui_text_poster));
        return this;
    }

    /**
     * 显示动作对应的菜单项
     */
    private void menuItemEvent(@IShareDialogEvent.EVENT int actionId) {
        // Only ever sets items visible, never hides them, so it cannot undo a toggle or an earlier
        // reveal. EVENT_TEMPLATE also adds a badge to the template icon.
        switch (actionId) {
            case IShareDialogEvent.SHARE_FACEBOOK:
                iv_share_Facebook.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.SHARE_TWITTER:
                iv_share_Twitter.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.SHARE_QQ:
                iv_share_qq.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.SHARE_QZONE:
                iv_share_qZone.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.SHARE_WEIXIN:
                iv_share_weixin.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.SHARE_WEIXIN_CIRCLE:
                iv_share_weixin_circle.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.SHARE_SINA:
                iv_share_sina.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.SHARE_MORE:
                iv_share_more.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.EVENT_UPLOAD:
                iv_more_upload.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.EVENT_DEL:
                iv_more_del.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.EVENT_DOWNLOAD:
                iv_more_download.setVisibility(View.VISIBLE);
                break;

            case IShareDialogEvent.EVENT_EDITE:
                iv_more_edit.setVisibility(View.VISIBLE);
                break;

            case IShareDialogEvent.EVENT_RE_EDITE:
                iv_more_re_edit.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.SHARE_YOUTUBE:
                iv_share_Youtube.setVisibility(View.VISIBLE);
                break;
            case IShareDialogEvent.EVENT_TEMPLATE:
                iv_more_template.setVisibility(View.VISIBLE);
                showEventTemplateBadge();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a click only closes the dialog and logs a warning.
        if (shareDialogEvent == null) {
            dismiss();
            Log.w(TAG, "shareDialogEvent  is  null  !!! ");
            return;
        }
        // Cancel is the only branch here that dismisses. For every other item the dialog stays
        // open, and the listener receives this dialog so it can dismiss it itself.
        if (v.getId() == R.id.tv_cancel) { //取消
            dismiss();
        } else if (v.getId() == R.id.iv_share_more) { //分享更多
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_MORE, this);
        } else if (v.getId() == R.id.iv_share_qq) {
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_QQ, this);
        } else if (v.getId() == R.id.iv_share_qzone) {
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_QZONE, this);
        } else if (v.getId() == R.id.iv_share_sina) {
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_SINA, this);
        } else if (v.getId() == R.id.iv_share_weixin) {
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_WEIXIN, this);
        } else if (v.getId() == R.id.iv_share_weixin_circle) {
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_WEIXIN_CIRCLE, this);
        } else if (v.getId() == R.id.iv_share_Twitter) {
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_TWITTER, this);
        } else if (v.getId() == R.id.iv_share_facebook) {
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_FACEBOOK, this);
        } else if (v.getId() == R.id.iv_share_YouTube) {
            shareDialogEvent.onDialogEvent(IShareDialogEvent.SHARE_YOUTUBE, this);

        } else if (v.getId() == R.id.iv_more_del) {  //删除
            shareDialogEvent.onDialogEvent(IShareDialogEvent.EVENT_DEL, this);
        } else if (v.getId() == R.id.iv_more_download) { //保存本地
            shareDialogEvent.onDialogEvent(IShareDialogEvent.EVENT_DOWNLOAD, this);
        } else if (v.getId() == R.id.iv_more_edit) {  //编辑
            shareDialogEvent.onDialogEvent(IShareDialogEvent.EVENT_EDITE, this);
        } else if (v.getId() == R.id.iv_more_re_edit) { //再编辑
            shareDialogEvent.onDialogEvent(IShareDialogEvent.EVENT_RE_EDITE, this);
        } else if (v.getId() == R.id.iv_more_upload) { //上传
            shareDialogEvent.onDialogEvent(IShareDialogEvent.EVENT_UPLOAD, this);
        } else if (v.getId() == R.id.iv_more_template) { //模版
            shareDialogEvent.onDialogEvent(IShareDialogEvent.EVENT_TEMPLATE, this);
        }
    }

    /**
     * 默认绑定
     */
    private void bindActionDef() {
        // The constructor leaves every item hidden. From there this method only hides things or
        // reveals the share-more and YouTube icons, so no other item becomes visible through it. A
        // null source leaves the sheet unchanged.
        if (playSourceInfo != null) {

            PlayerData.DataSource dataSource = playSourceInfo.getSource();
            switch (dataSource) {
                // Live, Local and Camera hide individual item views. Net and Camera also hide
                // whole sections: Net the more row and its line, Camera the share row and the more
                // line.
                case Live:
                    iv_more_del.setVisibility(View.GONE);
                    iv_more_download.setVisibility(View.GONE);
                    iv_more_upload.setVisibility(View.GONE);
                    iv_more_edit.setVisibility(View.GONE);
                    iv_more_re_edit.setVisibility(View.GONE);
                    break;
                case Net:
                    linearLayoutMore.setVisibility(View.GONE);
                    viewLineMore.setVisibility(View.GONE);
                    iv_more_upload.setVisibility(View.GONE);
                    iv_more_del.setVisibility(View.GONE);
                    iv_more_download.setVisibility(View.GONE);

                    iv_more_edit.setVisibility(View.GONE);
                    iv_more_re_edit.setVisibility(View.GONE);
                    break;
                case Camera:
                    viewLineMore.setVisibility(View.GONE);
                    linearLayoutShare.setVisibility(View.GONE);
                    iv_more_upload.setVisibility(View.GONE);

                    iv_more_edit.setVisibility(View.GONE);
                    iv_more_re_edit.setVisibility(View.GONE);
                    break;

                case Local:
                    iv_more_del.setVisibility(View.GONE);
                    iv_more_download.setVisibility(View.GONE);

                    iv_more_edit.setVisibility(View.GONE);
                    iv_more_re_edit.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // The locale strings are compared, so only an exact match with Locale.CHINA ("zh_CN")
            // counts. For example, "zh_TW" or plain "zh" takes the else branch, which hides QQ,
            // QZone, WeChat, WeChat circle and Sina.
            Locale appLanguage = AppSettingInfo.getAppSettingLanguage();
            if (appLanguage.toString().equals(Locale.CHINA.toString())) {
                iv_share_Twitter.setVisibility(View.GONE);
                iv_share_Facebook.setVisibility(View.GONE);
            } else {
                iv_share_qq.setVisibility(View.GONE);
                iv_share_qZone.setVisibility(View.GONE);
                iv_share_weixin.setVisibility(View.GONE);
                iv_share_weixin_circle.setVisibility(View.GONE);
                iv_share_sina.setVisibility(View.GONE);
            }

            //YouTube
            if (playSourceInfo.getPicMode() == 6 && playSourceInfo.getSource() == PlayerData.DataSource.Local && !appLanguage.toString().equals(Locale.CHINA.toString())) {
                // Reached only when the pic mode is 6, the source is Local and the locale string
                // is not exactly "zh_CN"; any other combination hides the YouTube icon.
                iv_share_Youtube.setVisibility(View.VISIBLE);
            } else {
                iv_share_Youtube.setVisibility(View.GONE);
            }
            // Share-more is shown only for Local sources and hidden for every other source,
            // whatever the language.
            if (playSourceInfo.getSource() == PlayerData.DataSource.Local) {
                //分享更多
                iv_share_more.setVisibility(View.VISIBLE);
            } else {
                iv_share_more.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Each show call adds one listener to each row. Each listener removes itself on its first
     * call, so it runs once, after the next layout pass.
     */
    private void initViewSize() {
        screenWidth = DTUtils.getScreenWidth(getContext());

        linearLayoutShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayoutShare.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A row wider than the screen gets CENTER_VERTICAL, otherwise CENTER. Example:
                // with a 1080 px screen, a row measured at 1300 gets CENTER_VERTICAL and one
                // measured at 900 gets CENTER. The new params are built from the row's current
                // ones and then replace them.
                if (linearLayoutShare.getMeasuredWidth() > screenWidth) {
                    FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(linearLayoutShare.getLayoutParams());
                    linearParams.gravity = Gravity.CENTER_VERTICAL;
                    linearLayoutShare.setLayoutParams(linearParams);
                } else {
                    FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(linearLayoutShare.getLayoutParams());
                    linearParams.gravity = Gravity.CENTER;
                    linearLayoutShare.setLayoutParams(linearParams);
                }

            }
        });

        linearLayoutMore.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayoutMore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Same rule as for the share row, applied to the more row against the same cached
                // screen width.
                if (linearLayoutMore.getMeasuredWidth() > screenWidth) {
                    FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(linearLayoutMore.getLayoutParams());
                    linearParams.gravity = Gravity.CENTER_VERTICAL;
                    linearLayoutMore.setLayoutParams(linearParams);
                } else {
                    FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(linearLayoutMore.getLayoutParams());
                    linearParams.gravity = Gravity.CENTER;
                    linearLayoutMore.setLayoutParams(linearParams);
                }
            }
        });
    }

}
