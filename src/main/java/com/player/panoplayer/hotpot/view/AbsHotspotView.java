/*
 * Base view for a hotspot or trigger area placed over the panorama. The constructor sets the
 * progress-bar defaults, builds a RelativeLayout holding a HorizontalScrollView holding a content
 * container, picks the event response from hotspot.eventtype and lets it parse eventarg, then
 * wires clicks and registers a gaze target with the trigger detector. Rendering posts work to the
 * handler that projects the hotspot's ath/atv angles to a window point and centres the view there;
 * the left and right eye passes also clip the view at the screen midline. Content added through
 * addView lands in the inner container.
 */
package com.player.panoplayer.hotpot.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.player.engine.HotspotListener;
import com.player.render.SphereRenderer;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.event.VrEventObject;
import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.event.Impl.ImgEventTargImpl;
import com.player.panoplayer.hotpot.event.Impl.LinkEventTargImpl;
import com.player.panoplayer.hotpot.event.Impl.Mp3EventTargImpl;
import com.player.panoplayer.hotpot.event.Impl.PopupEventTargImpl;
import com.player.panoplayer.hotpot.event.Impl.UrlEventTargImpl;
import com.player.util.DLog;

/**
 * 热区和触发区抽象类
 */
public abstract class AbsHotspotView extends RelativeLayout {

    private static final String TAG = AbsHotspotView.class.getSimpleName();
    protected PanoPlayer mpanoplayer = null;
    /**
     * Null when eventtype matches none of the known types; every use in this class checks for
     * null.
     */
    protected AbsEventType eventType;// 热区点击响应类型
    public Hotspot hotspot;
    protected ViewMode viewmodel_tmp;
    /**
     * Width and height in pixels used to centre the view on its projected point and to size the
     * clip; both start at 0.
     */
    protected int sw;
    protected int sh;
    protected Context mcontext;
    boolean gyro;//陀螺仪
    /**
     * Shows only part of the container when a stereo pass clips the hotspot at the screen midline.
     */
    HorizontalScrollView horizontalScrollView;
    private RelativeLayout hotContainer;//热区内容容器
    /**
     * Created on the constructing thread's looper; the Render methods post to it so layout changes
     * run there.
     */
    protected Handler handler=new Handler();

    protected UIState state;//热区多种播放状态
    int mode=0;
    int maskW=0;
    int maskH=0;
    /**
     * Added both to the height passed to the eye projections and to the resulting y, shifting
     * stereo hotspots vertically.
     */
    public float yoffset=0F;

    /**
     * 热区播放状态
     */
    public enum UIState {
        Stop, Start, Pause, Resume
    }

    public int ProgressBarSize_DEF;
    public int ProgressBarTextSize_DEF;
    protected int ProgressBarRoundWidth_DEF;

    public static final int TIIMER_COUNT = 1500;
    public String basePath;


    /**
     * initViews must create hotContainer before setupInteraction attaches the click listener to
     * it, and initHotData must pick the event response before listeners can be passed on. Since
     * these run from the constructor, a subclass override sees its own fields still uninitialised.
     */
    public AbsHotspotView(PanoPlayer _glPlayerView, Hotspot hotspot, String BasePath) {
        super(_glPlayerView.getContext());
        mcontext=_glPlayerView.getContext();
        this.mpanoplayer = _glPlayerView;
        this.hotspot = hotspot;
        this.basePath = BasePath;
        this.state = UIState.Stop;
        ProgressBarSize_DEF = (int) dpToPx(30);
        ProgressBarTextSize_DEF = sp2px(10);
        ProgressBarRoundWidth_DEF = (int) dpToPx(2);
        initViews();// 初始化样式
        initHotData();
        setupInteraction();
    }

    public AbsHotspotView(PanoPlayer _glPlayerView, Hotspot hotspot) {
        this(_glPlayerView, hotspot, null);
    }

    protected void initViews() {
        hotContainer = new RelativeLayout(getContext());
        horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setVerticalScrollBarEnabled(false);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        // The container is the scroll view's only child, so scrollTo in RenderRight shifts which
        // part of the content is visible.
        horizontalScrollView.addView(hotContainer,new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // super.addView is required because this class redirects addView to the container.
        super.addView(horizontalScrollView,new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View view){
        hotContainer.addView(view);
    }

    @Override
    public void addView(View view,ViewGroup.LayoutParams params){
        hotContainer.addView(view, params);
    }

    /**
     * 过程事件监听器
     * @param mListener
     */
    public void setPlayerPlayListener(HotspotListener mListener){
        // A listener is ignored when eventtype produced no response type.
        if(eventType != null){
            eventType.setPlayerPlayListener(mListener);
        }
    }

    /**
     * 热区点击事件的view
     */
    protected View getHotClickedView() {
        return hotContainer;
    }

    // Hotspot类数据
    public Hotspot getHotspot() {
        return hotspot;
    }

    /**
     * 热区点击事件分发回调(热区回调 和 通知)
     */
    private void setupInteraction() {
        View cview = getHotClickedView();
        if (cview != null) {
            cview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {//点击热区后的回调
                    clickHotView();//热区点击回调
                }
            });
        }
        // Only hotspots with a non-empty eventtype become gaze targets. E.g. ath 30 on a sphere
        // model: 30+90+90 = 210, (210+360)%360 = 210, then converted to radians.
        if(!hotspot.eventtype.equals("")){
            float yaw=hotspot.ath + 90;
            if (mpanoplayer.model instanceof SphereRenderer) {
                yaw = yaw + 90;
            }
            // Adding 360 before the modulo keeps yaw in [0,360) as long as yaw is at least -360,
            // i.e. ath down to -450, or -540 on a sphere.
            yaw = ((yaw + 360) % 360);
            yaw = (float) Math.toRadians(yaw);
            float pitch = (float) Math.toRadians(hotspot.atv);
            VrEventObject obj = new VrEventObject(this);
            obj.yaw = yaw;
            obj.pitch = pitch;
            mpanoplayer.getTriggerDetector().addVrEvent(obj);
        }
    }


    protected void initHotData(){
        // A switch on a null String throws NullPointerException; unknown values leave eventType
        // null.
        switch (hotspot.eventtype){
            case "link":
                eventType = new LinkEventTargImpl();//本图跳转/新图跳转
                break;
            case "img":
                eventType = new ImgEventTargImpl();//热区 图像 临时替换
                break;
            case "mp3":
                eventType = new Mp3EventTargImpl();//音频播放
                break;
            case "popup":
                eventType = new PopupEventTargImpl();//热区 弹出类型
                break;
            case "url":
                eventType = new UrlEventTargImpl();//Url类型
                break;
            default:
                break;
        }
        if (eventType!=null){
            // Setup must come before parsing, since the parsers read the stored hotspot and
            // player.
            eventType.setPanoPlayerData(mpanoplayer,hotspot,this);//存储热区页面参数信息
            eventType.parseEventTargJson(hotspot.eventarg);//eventarg参数解析
        }
    }

    /**
     * 热区点击响应后的回调
     */
    public void clickHotView() {
        DLog.i(TAG, "dispatchHotpotEvent()");
        if (mpanoplayer.getHotpotListener() != null) {
            // Only the player's before-tap callback fires here; it is skipped when no listener is
            // set.
            mpanoplayer.getHotpotListener().PanoPlayOnTapBeforeHotPot(hotspot);//图像未切换之前，捕获点击事件
        }
    }

    /**
     * VR 凝视计时完成: 与点击相同的响应
     */
    public void actionfire() {
        // Gaze completion reuses the click path, so a gaze and a tap reach the listener the same
        // way.
        clickHotView();
    }

    /**
     * VR 凝视触发后隐藏热区
     */
    public void dohidden() {
        // Setting copyhidden keeps the view hidden on later renders, because layoutAt checks that
        // flag first.
        hotspot.copyhidden = true;
        setVisibility(View.INVISIBLE);
    }

    public abstract void SetMaskProcess(int process);

    public abstract void onStateChange(UIState state);

    /**
     * 按渲染模式(默认/左眼/右眼)渲染热区
     *
     * @param renderMode
     */
    public void HotRender(GLPlayerView.ViewModeType renderMode) {
        // Any other mode draws nothing.
        if (renderMode == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE) {
            Render();
        } else if (renderMode == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE) {
            RenderLeft();
        } else if (renderMode == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE) {
            RenderRight();
        }
    }

    /**
     * 默认全景模式 热区渲染
     */
    public void Render() {
        // Posting defers projection and layout to the handler's thread, so the view moves on a
        // later loop pass, not within this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mpanoplayer != null) {
                    PointF winpoint;
                    if (mpanoplayer.model instanceof SphereRenderer) {//球型
                        // The sphere model adds 90 degrees to ath, matching the offset used when
                        // the gaze target was registered.
                        winpoint = mpanoplayer.calWinPointByDeg(hotspot.ath + 90, hotspot.atv, sw, sh);
                    } else {
                        winpoint = mpanoplayer.calWinPointByDeg(hotspot.ath, hotspot.atv, sw, sh);
                    }
                    layoutAt(winpoint);//布局位置
                }
            }
        });
    }

    /**
     * left Eye  渲染
     */
    public void RenderLeft() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mpanoplayer != null) {
                    PointF winpoint;
                    if (mpanoplayer.model instanceof SphereRenderer) {//球型
                        // The height passed includes yoffset, and the same offset is added to y
                        // after projection.
                        winpoint = mpanoplayer.calWinPointByDegLeftEye(hotspot.ath + 90, hotspot.atv, sw, sh + (int)yoffset);
                    } else {
                        winpoint = mpanoplayer.calWinPointByDegLeftEye(hotspot.ath, hotspot.atv, sw, sh + (int)yoffset);
                    }
                    winpoint.y=winpoint.y + yoffset;
                    layoutAt(winpoint);//布局位置
                    // -2.1474836E9F 为无效坐标
                    if (winpoint.x != -2.1474836E9F && winpoint.x + sw >= mpanoplayer.model.viewWidth/2) {
                        int clipwidth = (mpanoplayer.model.viewWidth/2 + sw/2 - (int)winpoint.x);
                        if (clipwidth<0){
                            setVisibility(GONE);
                        }else{
                            LayoutParams lp = new LayoutParams(clipwidth, sh);
                            horizontalScrollView.setLayoutParams(lp);
                        }

                    } else {
                        LayoutParams lp = new LayoutParams(sw, sh);
                        horizontalScrollView.setLayoutParams(lp);
                    }
                }
            }
        });

    }

    /**
     * right Eye  渲染
     */
    public void RenderRight() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mpanoplayer != null) {
                    PointF winpoint;
                    if (mpanoplayer.model instanceof SphereRenderer) {//球型
                        winpoint = mpanoplayer.calWinPointByDegRightEye(hotspot.ath + 90, hotspot.atv, sw, sh + (int)yoffset);
                    } else {
                        winpoint = mpanoplayer.calWinPointByDegRightEye(hotspot.ath, hotspot.atv, sw, sh + (int)yoffset);
                    }
                    winpoint.y=winpoint.y+yoffset;
                    layoutAt(winpoint);//布局位置
                    // The right eye keeps only what lies past the midline. E.g. viewWidth 1000, sw
                    // 100, x 520: clipwidth = 520+50-500 = 70, so the scroll view is 70 wide and
                    // both scrolled and shifted by 30, keeping the right 70 pixels in place. If x
                    // plus half the width is left of the midline, the view is hidden.
                    if (winpoint.x != -2.1474836E9F && (winpoint.x + sw/2) >= mpanoplayer.model.viewWidth/2) {
                        int clipwidth = (int)(winpoint.x  + sw/2 - mpanoplayer.model.viewWidth/2);
                        // At full width or more, the whole content shows unshifted.
                        if (clipwidth>=sw){
                            LayoutParams lp = new LayoutParams(sw, sh);
                            horizontalScrollView.setLayoutParams(lp);
                            horizontalScrollView.scrollTo(0,0);
                            horizontalScrollView.setX(0);
                        }else{
                            LayoutParams lp = new LayoutParams(clipwidth, sh);
                            horizontalScrollView.setLayoutParams(lp);
                            horizontalScrollView.scrollTo(sw-clipwidth,0);
                            horizontalScrollView.setX(sw-clipwidth);
                        }

                    } else {
                        setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 定位View在全景的角度/左右眼
     */
    private void layoutAt(PointF winpoint) {
        ViewMode current_ViewMode = mpanoplayer.getViewMode();
        //热区内部回调隐藏 或者 记录显示
        if(hotspot.copyhidden){
            setVisibility(View.INVISIBLE);// hide
        }else{
            // Hotspots flagged isvrtiles show only in the two VR view modes.
            if(hotspot.isvrtiles && (current_ViewMode != ViewMode.VIEWMODE_VR_HORIZONTAL && current_ViewMode != ViewMode.VIEWMODE_VR_VERTICAL )){
                setVisibility(GONE);
            }else if (winpoint.x == -2.1474836E9F
                    && winpoint.y == -2.1474836E9F) {
                setVisibility(View.INVISIBLE);// hide
            } else {
                // Resets the scroll view to full size on each pass, undoing any earlier clip
                // before the stereo passes reapply one.
                LayoutParams lp = new LayoutParams(sw, sh);
                horizontalScrollView.setLayoutParams(lp);
                // Centres the view on the point; with sw 100 and x 300, the left edge goes to 250.
                this.setY((float)winpoint.y - sh / 2);
                this.setX((float)winpoint.x - sw / 2);
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        if(eventType != null){
            eventType.release();
        }
    }

    /**
     * 基础函数 dp/sp 转像素
     */
    protected float dpToPx(float dp) {
        // E.g. 30 dp at density 2.0 gives 60 px; the constructor truncates the result to int.
        return (dp * getResources().getDisplayMetrics().density);
    }

    protected int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; 10 sp at scale
        // 1.5 gives 15.
        return (int) (spValue * fontScale + 0.5f);
    }
}
