/*
 * Builds a share poster for a panoramic work: the PlaySourceInfo from the Intent fills a title,
 * the stored card's company name and a QR code, and its scene XML is reduced to the first panorama
 * and played as a fisheye inside a circular frame. A share click makes toShare take a player
 * screenshot, and canvasView composes a bitmap at 0.8 of the card's size. The screenshot is
 * clipped to a circle with a white ring, and snapshots of the QR code, title and description go at
 * their scaled layout positions. The PNG is saved to the cache directory and passed to DTShareAPI,
 * whose result returns through shareFinished or shareFailed. playerListenerImpl exists only after
 * valid data arrives and follows the activity's resume, pause and destroy.
 */
package com.lanlevan.vr.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevan.dtshare.core.DTShareCallback;
import com.lanlevan.dtshare.core.DTShareContent;
import com.lanlevan.dtshare.core.DTShareResult;
import com.lanlevan.dtshare.ui.DTShareAPI;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;
import com.lanlevan.playerui.PlayerListenerImpl;
import com.lanlevan.playerui.pano.WorkSceneInfo;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.com.detu.makeposter.CircleFrameLayout;
import com.google.qrencoder.CodeUtils;
import com.player.data.ManagerData;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.PanoramaData;
import com.player.data.panoramas.Preview;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.PlayerClearColor;
import com.player.panoplayer.ViewMode;
import com.player.renderer.PanoPlayerSurfaceView;

import java.io.File;
import java.util.List;

public class ActivityShare2 extends ActivityWithTitleBar implements DTShareCallback, PlayerListenerImpl.WorkPlayerListener {
    private static final String TAG = ActivityShare2.class.getSimpleName();

    @BindView(R.id.iv_qrCode)
    ImageView qrCodeView;//二维码
    @BindView(R.id.circleFrameLayout)
    CircleFrameLayout circleFrameLayout;
    @BindView(R.id.ll_myCard)
    LinearLayout linearLayoutMyCard;
    @BindView(R.id.playerView)
    PanoPlayerSurfaceView panoPlayerSurfaceView;
    @BindView(R.id.tv_desc)
    TextView tv_desc;//公司名称
    @BindView(R.id.tv_title)
    TextView tv_title;//标题
    @BindView(R.id.iv_loading)
    ImageView loadingView;//加载时候的view

    private PlaySourceInfo playSourceInfo;
    /**
     * Intent extra key under which the caller puts the PlaySourceInfo Parcelable.
     */
    public static final String EXTRA_DATA = "data";
    /**
     * Null until setPlaySourceInfo receives data; the lifecycle methods check for null, while
     * toShare and OnPlaySurfaceViewClicked assume it is set.
     */
    PlayerListenerImpl playerListenerImpl;
    /**
     * Loading animation started in initViews and stopped in OnPlayLoaded.
     */
    private AnimationDrawable animationDrawable;

    @Override
    public View getViewContent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        return layoutInflater.inflate(R.layout.activity_share2, viewGroup, b);
    }

    @Override
    public void initViews() {
        setTitle(R.string.share);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panoPlayerSurfaceView.getLayoutParams();
        // Square player, 80% of the screen width, e.g. 1080px gives 864x864; canvasView derives
        // the poster's circle radius from this view's measured height.
        layoutParams.width = layoutParams.height = (int) (DTUtils.getScreenWidth(getContext()) * 0.8);

        // The loading ImageView's drawable has to be an AnimationDrawable or this cast throws.
        animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();

        playSourceInfo = getIntent().getParcelableExtra(EXTRA_DATA);
        setPlaySourceInfo(playSourceInfo);
    }

    private void setPlaySourceInfo(PlaySourceInfo playSourceInfo) {
        // A missing extra toasts and closes before any view is filled or any player is created.
        if (playSourceInfo == null) {
            toast(R.string.infoDataIsError);
            finish();
            return;
        }
        tv_title.setText(playSourceInfo.getTitle());
        tv_title.setTextColor(getTrueColor(R.color.color_666666));
        // Company name from the card manager, or an empty string when no card is stored.
        CardManager.Card card = CardManager.getInstance().getCard();
        String nickName = card!=null ?card.getCompanyName():"";
        tv_desc.setText(nickName);
        tv_desc.setTextColor(getTrueColor(R.color.color_333333));
        // A failed QR encode only toasts; the rest of the setup and playback still go ahead.
        Bitmap bitmap = CodeUtils.createImage(playSourceInfo.getHtml5_path(), 400, 400, null);
        if (bitmap != null)
            qrCodeView.setImageBitmap(bitmap);
        else {
            toast(R.string.error_qrCode_create);
        }
        if (playSourceInfo != null) {
            // This activity is both the context and the WorkPlayerListener, so player events
            // arrive in the On* methods below.
            playerListenerImpl = new PlayerListenerImpl(this, panoPlayerSurfaceView, this);
            String xmlContent = playSourceInfo.getXmlContent();
            playerListenerImpl.setFixMode(false);
            playerListenerImpl.setGyroEnable(false);

            // The inline XML and the config URL are both handed to the parser; playback starts
            // only from its callback.
            String xmlUrl = playSourceInfo.getApp_config();
            PanoPlayerUrl panoPlayerUrl = new PanoPlayerUrl();
            panoPlayerUrl.setXmlContent(xmlContent);
            panoPlayerUrl.setXmlUrl(xmlUrl);
            panoPlayerUrl.ParserManagerData(new PanoPlayerUrl.PanoPlayerParserCallBack() {
                @Override
                public void Success(ManagerData md) {
                    // Rebuilds a one-scene XML from the first panorama only and stores it back
                    // into playSourceInfo before playback. A null preview leaves url and type as
                    // empty strings in the template; null parse data toasts and closes instead.
                    if (md != null) {
                        String name = "";
                        String title = "";
                        String url = "";
                        String type = "";
                        List<PanoramaData> panoramaDatas = md.scenes.panoramalist;
                        PanoramaData data = panoramaDatas.get(0);
                        name = data.name;
                        title = data.title;
                        Preview preview = data.preview;
                        if (preview != null) {
                            url = preview.url;
                            type = preview.type;
                        }
                        Image image = data.image;
                        int device = image.device;
                        // device is turned into a String, so that each of the seven %s slots
                        // receives a string.
                        String xmlContent = String.format(XML, name, title, url, type, image.type, image.url, device + "");
                        playSourceInfo.setXmlContent(xmlContent);
                        playerListenerImpl.startPlayWork(playSourceInfo);
                    } else {
                        toast(R.string.infoDataIsError);
                        finish();
                    }
                }
            });
        } else {
            toast(R.string.infoDataIsError);
            finish();
        }
    }

    /**
     * Seven %s slots, filled in order: scene name, scene title, preview url, preview type, image
     * type, image url and device. The fixed parts start scene pano1 with VR disabled and a fisheye
     * view whose fov, fovmin and fovmax are all 115.
     */
    private final static String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
            "<DetuVr>\n" +
            "	<settings init=\"pano1\" initmode=\"default\" enablevr=\"false\" title=\"\"/>\n" +
            "	<scenes>\n" +
            "	<scene name='%s' title='%s' thumburl=''> \n" +
            "			<preview url=\"%s\" type=\"%s\" />\n" +
            "			<image type='%s' url='%s' device = '%s' rx='90' ry='90' rz='90' />\n" +
            "			<view  viewmode='fisheye' hlookat='0' vlookat='0' fov='115' vrfov='100' vrz='0.5' righteye='0' fovmin='115'  fovmax='115' defovmax='115'   />\n" +
            " 		</scene>\n" +
            "	</scenes> \n" +
            "</DetuVr>";

    @Override
    public void onResume() {
        super.onResume();
        // Clears any share progress left from toShare once the activity is in front again.
        hideProgress();
        if (playerListenerImpl != null)
            playerListenerImpl.resumeView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also hides progress here, so it does not stay up behind another screen.
        hideProgress();
        if (playerListenerImpl != null)
            playerListenerImpl.pauseView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player only if it was ever created.
        if (playerListenerImpl != null)
            playerListenerImpl.release();
    }

    @OnClick(R.id.tv_weiXin)
    void clickWeiXin(View view) {
        toShare(8);
    }

    @OnClick(R.id.tv_weiXinCircle)
    void clickWeiXinCircle(View view) {
        toShare(9);
    }

    /**
     * The screenshot comes back through a callback, so share_media is final in order to reach
     * canvasView from it.
     */
    public void toShare(final int share_media) {
        showProgress(R.string.tip_share_progress);
        playerListenerImpl.getPlayer().getScreenShot(new IScreenShot() {
            @Override
            public void onGetScreenShot(Bitmap bitmap) {
                canvasView(bitmap,share_media);
            }
        });
    }

    /**
     * Composes the poster at s = 0.8 of the card's current size, placing each part at its view's
     * layout left/top times s so the on-screen arrangement is kept; e.g. a 900x1400 card gives a
     * 720x1120 bitmap, and a QR view at left 600, top 1100 is drawn at 480, 880. The card must
     * already be laid out, since a zero width or height makes createBitmap throw.
     */
    void canvasView(Bitmap sourceBmp, int share_media) {
        //将截图保存到本地缓存
        if (sourceBmp == null) {
            // A null screenshot stops here with the progress hidden and a toast.
            shareError(R.string.error_thumb_create);
            return;
        }
        // The raw screenshot is also written to the cache under one fixed file name.
        FileUtil.saveBitmapToCacheFile(sourceBmp, "分享缩略图.jpg");
        //生成View的同等大小的bitmap准备在上面作画
        float s = 0.8f;
        int height = (int) (linearLayoutMyCard.getHeight() * s);
        int width = (int) (linearLayoutMyCard.getWidth() * s);
        int w;
        int h;
        // Every pixel is opaque white, so any area not drawn on stays white.
        int[] mArrayColorLengthMeasure = new int[height * width];
        for (int i = 0; i < mArrayColorLengthMeasure.length; i++) {
            mArrayColorLengthMeasure[i] = 0xFFFFFFFF;
        }
        // createBitmap from a color array returns an immutable bitmap; Canvas needs a mutable one,
        // which is why the copy is made.
        Bitmap resultBitmap = Bitmap.createBitmap(mArrayColorLengthMeasure, width, height, Bitmap.Config.RGB_565);
        resultBitmap = resultBitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(resultBitmap);
        // The screenshot's top-left is the circle frame's scaled left/top.
        w = (int) (circleFrameLayout.getLeft() * s);
        h = (int) (circleFrameLayout.getTop() * s);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //构造路径
        int centerX = (int) (linearLayoutMyCard.getRight() * s) / 2;
        int centerY = (int) (circleFrameLayout.getBottom() * s + DTUtils.dpToPx(this,10)) / 2;
        int raduis = (int) (panoPlayerSurfaceView.getMeasuredHeight() * s) / 2;
        Path circlePath = new Path();
        circlePath.addCircle(centerX, centerY, raduis, Path.Direction.CW);
        // This clip belongs to this Canvas object only, so just the screenshot drawn through it is
        // cut to the circle.
        canvas.clipPath(circlePath);

        // The screenshot is scaled by the same 0.8 so that it lines up with the scaled layout
        // positions.
        Bitmap bitmap3 = scaleBitmap(sourceBmp, 0.8f);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap3, w, h, paint);
        canvas.save();
        canvas.restore();

        // A new Canvas on the same bitmap carries no clip, so the ring, QR code and text can land
        // outside the circle.
        Canvas canvas1 = new Canvas(resultBitmap);
        canvas1.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(8);
        paint2.setAntiAlias(true);
        paint2.setColor(0xffffffff);
        // A stroke is centred on its path, so drawing at the radius minus half the 8px width keeps
        // the ring inside the image edge: radius 345 draws at 341 and covers 337 to 345.
        canvas1.drawCircle(centerX, centerY, raduis - 8 / 2f, paint2);

        //画二维码
        Bitmap qrCode = getViewBitmap(qrCodeView, s);
        // A missing QR snapshot ends the share with an error; the title and description are
        // optional and are skipped when their snapshot is null.
        if (qrCode == null)
            shareError(R.string.error_qrCode_create);
        else {
            h = (int) (qrCodeView.getTop() * s);
            w = (int) (qrCodeView.getLeft() * s);
            Paint paint3 = new Paint();
            paint3.setAntiAlias(true);
            canvas1.drawBitmap(qrCode, w, h, paint3);
            if (!qrCode.isRecycled())
                qrCode.recycle();

            //画标题
            Bitmap userNameBitmap = getViewBitmap(tv_title, s);
            if (userNameBitmap != null) {
                h = (int) (tv_title.getTop() * s);
                w = (int) (tv_title.getLeft() * s);
                Paint tv_titlePaint = new Paint();
                tv_titlePaint.setAntiAlias(true);
                canvas1.drawBitmap(userNameBitmap, w, h, tv_titlePaint);
                if (!userNameBitmap.isRecycled())
                    userNameBitmap.recycle();
            }

            Bitmap descBitmap = getViewBitmap(tv_desc, s);
            if (descBitmap != null) {
                h = (int) (tv_desc.getTop() * s);
                w = (int) (tv_desc.getLeft() * s);
                Paint descPaint = new Paint();
                descPaint.setAntiAlias(true);
                canvas1.drawBitmap(descBitmap, w, h, descPaint);
                canvas1.save();
                if (!descBitmap.isRecycled())
                    descBitmap.recycle();
            }

            // Only a live bitmap with a positive width is saved as PNG and shared; it is recycled
            // as soon as it is written.
            if (!resultBitmap.isRecycled() && resultBitmap.getWidth() > 0) {
                String shareName = System.currentTimeMillis() + playSourceInfo.getTitle() + ".png";
                File file = FileUtil.saveBitmap(resultBitmap, FileUtil.getCacheDir().getAbsolutePath(), Bitmap.CompressFormat.PNG, shareName);

                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                }
                if (file != null) {
                    // Only the image path is set; the other content fields are null or empty.
                    DTShareContent dtShareContent = new DTShareContent(share_media, null, null, file.getAbsolutePath(), "");
                    DTShareAPI.get(this).doShare(dtShareContent, this);
                } else {
                    shareError(R.string.error_share);
                }
            } else {
                shareError(R.string.error_share);
            }
        }
    }

    /**
     * Hides progress and toasts without closing, so the user can press share again.
     */
    void shareError(int resId) {
        hideProgress();
        toast(resId);
    }

    /**
     * 得到普通view的bitmap
     */
    private Bitmap getViewBitmap(View v, float scale) {
        // Turns on the view's drawing cache to read its rendered bitmap, scales it, turns the
        // cache off again and returns a mutable copy, or null when the view gives no cache, e.g.
        // when it has zero size.
        Bitmap b = null;
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(1024 * 1024);
        Bitmap viewBit = v.getDrawingCache();
        if (viewBit != null) {
            b = scaleBitmap(viewBit, scale);
        }
        v.setDrawingCacheEnabled(false);
        if (viewBit != null && !viewBit.isRecycled()) {
            viewBit.recycle();
        }
        if (b != null) {
            // The copy makes the returned bitmap mutable.
            b = b.copy(b.getConfig(), true);
        }
        return b;
    }

    /**
     * 缩放比例
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // 获取这个图片的宽和高
        int width = bitmap.getWidth();
        // The whole source is redrawn through a uniform scale matrix with filtering on; e.g.
        // 720x1280 at 0.8 becomes 576x1024.
        int height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to DTShareAPI as well.
        DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareFinished(DTShareContent shareResultContent) {
        // Only a SUCCESS result toasts and closes; any other result keeps the poster open.
        if (shareResultContent.getShareResult() == DTShareResult.SUCCESS) {
            toast(R.string.error_share_success);
            finish();
        }
    }

    @Override
    public void shareFailed(Error error, DTShareContent shareResultContent) {

        // Every failure, including a cancel, shows a message chosen by the Error value and then
        // closes the activity.
        if (error == Error.UNINSTALL)
            toast(R.string.error_PlatformUnInstall);
        else if (error == Error.CANCEL)
            toast(R.string.share_cancel);
        else
            toast(R.string.error_share);
        finish();
    }

    @Override
    public void OnPlaySurfaceViewClicked() {
        // Logs the current panorama's image and view data on a tap; this needs a player that is
        // already loaded.
        PanoPlayer player = playerListenerImpl.getPlayer();
        Log.i(TAG, player.getCurrentPanoramaData().image.toString());
        Log.i(TAG, player.getCurrentPanoramaData().imageViewData.toString());
    }

    @Override
    public void OnWorkSceneInfosLoaded(List<WorkSceneInfo> workSceneInfoList) {

    }

    @Override
    public void OnBeginPlayScene(int index, WorkSceneInfo scene, int type) {

    }

    @Override
    public void OnPlayError(PlayerListenerImpl.PlayError error) {

    }

    @Override
    public void OnPlayLoading() {
        // Before the scene shows, the clear color is set to white to match the poster background,
        // and the view is forced to fisheye.
        playerListenerImpl.setPlayerGLClearColor(new PlayerClearColor(0xffffffff));
        playerListenerImpl.setViewMode(ViewMode.VIEWMODE_FISHEYE);
    }

    @Override
    public void OnPlayLoaded() {
        PanoPlayer panoPlayer = playerListenerImpl.getPlayer();
        // Once loaded, the view is turned to a fixed yaw and pitch, the loading animation is
        // hidden and the circular frame is laid out again.
        panoPlayer.setYaw(4.8f);
        panoPlayer.setPitch(-1.5f);
        animationDrawable.stop();
        loadingView.setVisibility(View.GONE);
        circleFrameLayout.requestLayout();
    }

    @Override
    public void OnVideoPlayProgressChanged(int progress, int maxProgress, int bufferProgress) {

    }

    @Override
    public void OnVideoPlayStatusChanged(PlayerListenerImpl.VideoPlayStatus status) {

    }

    @Override
    public void onViewModelChange(ViewMode viewMode) {

    }

    @Override
    public void onVideoQualityChanged(int type) {

    }

    @Override
    public void onGyroStateChange(boolean isOpen) {

    }
}
