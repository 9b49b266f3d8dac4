/*
 * Shows the user's stored card in a fixed-height panel and shares an image of that panel.
 * initCardViews fills and sizes the panel. A tap on a share button calls toShare, which shows a
 * progress dialog and passes the panel view to DTShareAPI to be saved as a PNG in the cache
 * directory. The outcome comes back through shareFinished or shareFailed. onActivityResult also
 * forwards results to the same share API.
 */
package com.lanlevan.vr.ui.share;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ActivityShare3 extends ActivityWithTitleBar implements DTShareCallback {
    //名片布局
    @BindView(R.id.fr_share_card)
    FrameLayout fr_share_card;
    @BindView(R.id.ll_root)
    FrameLayout ll_root;
    @BindView(R.id.tv_companyName)
    TextView tvCompantName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tel)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.civ)
    CircleImageView civ;


    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup parent,boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_share3, parent, attachToRoot);
    }

    @Override
    public void initViews() {
        toggleTitleBarVisible(false);
        initStatusBar(true);
        initCardViews();
    }
    @OnClick(R.id.iconCloseView)
    void close(View view) {
        finish();
    }
    @OnClick(R.id.ll_weiXin)
    void share2WeiXin(View view) {
        // The share type goes to DTShareAPI unchanged; share2WeiXinCircle below differs only in
        // passing 9.
        toShare(8);
    }
    @OnClick(R.id.ll_weiXinCircle)
    void share2WeiXinCircle(View view) {
        toShare(9);
    }
    public void toShare(int shareType) {
        showProgress(R.string.tip_share_progress);
        // A millisecond timestamp name gives each share attempt its own file in the cache
        // directory instead of overwriting the previous image.
        String filename = System.currentTimeMillis() + ".png";
        // The panel view itself is passed, so the shared image is the card as currently rendered,
        // at the height set in initCardViews; this activity is both host and callback.
        DTShareAPI.get(this).doShareView(fr_share_card, this, shareType, this, FileUtil.getCacheDir().getAbsolutePath(), filename);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the dialog from toShare whenever the screen returns to the foreground, whether or
        // not a share callback has run yet.
        hideProgress();
    }


    private void initCardViews(){
        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
        Glide.with(this).load(R.mipmap.head_main_back2_blur).centerCrop().into(backdrop);

        FrameLayout cardPanel=(FrameLayout)findViewById(R.id.fr_share_card);

        // Height is 75% of the screen height minus two 25dp margins, written into the panel's
        // existing layout params. For example, on a 1920px screen where 25dp is 75px, 1920 - 150 =
        // 1770, and 1770 * 0.75 = 1327 after truncation.
        ViewGroup.LayoutParams layoutParams = cardPanel.getLayoutParams();
        int screenHeight = DTUtils.getScreenHeight(getContext());
        int orginalMargin = (int)(DTUtils.dpToPx(getContext(), 25)*2.0f);
        int availableH = screenHeight-orginalMargin;
        int cardH=(int)(availableH*0.75f);
        layoutParams.height=cardH;

        tvCompantName.setTextColor(getTrueColor(R.color.color_ffffff));
        tvName.setTextColor(getTrueColor(R.color.color_333333));
        tvPhone.setTextColor(getTrueColor(R.color.color_333333));
        tvAddress.setTextColor(getTrueColor(R.color.color_333333));

        int desColor=getTrueColor(R.color.color_e7e7f2);
        TextView desAddres=(TextView)findViewById(R.id.tv_des_Address);
        desAddres.setTextColor(desColor);
        TextView desPhone=(TextView)findViewById(R.id.tv_des_Phone);
        desPhone.setTextColor(desColor);
        TextView desName=(TextView)findViewById(R.id.tv_des_Name);
        desName.setTextColor(desColor);

        CardManager.Card card=CardManager.getInstance().getCard();
        // A missing card and an empty one are treated alike: only the avatar is set to the
        // placeholder, and the text views keep whatever the layout gave them.
        boolean isCardEmpty=card==null||card.isEmpty();
        if(isCardEmpty){
            civ.setImageResource(R.mipmap.head_no);
        }else{
            Glide.with(this).load(new File(card.getIcon())).into(civ);
            tvCompantName.setText(card.getCompanyName());
            tvName.setText(card.getName());
            tvPhone.setText(card.getPhone());
            String address=card.getCompanyAddress()+" "+card.getAddress();
            tvAddress.setText(address);
        }


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to DTShareAPI, after the base class has seen it.
        DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void shareFinished(DTShareContent shareResultEntity) {
        hideProgress();
        // Only a SUCCESS result shows a toast; any other result just dismisses the progress dialog
        // and keeps the screen open.
        if (shareResultEntity.getShareResult() == DTShareResult.SUCCESS) {
            toast(R.string.error_share_success);
        }
    }
    @Override
    public void shareFailed(DTShareCallback.Error error, DTShareContent shareContent) {
        hideProgress();
        if (error == DTShareCallback.Error.UNINSTALL) {
            toast(R.string.error_PlatformUnInstall);
        } else if (error == DTShareCallback.Error.CANCEL) {
            toast(R.string.share_cancel);
        } else {
            toast(R.string.error_share);
        }
        // Unlike shareFinished, every failure, including a cancel, closes the screen after its
        // toast.
        finish();
    }



}
