/*
 * Drives an OpenGL panorama player. PanoPlayerSurfaceView feeds the GL callbacks here, and each
 * onDrawFrame runs the same steps: advance the GradAnimation tweens, copy the GLGesture pose into
 * the PanoModel within the ImageViewData limits, draw the model, then run the queued Task events.
 * setMode must come before anything is drawn, because frames are skipped while animation is null.
 * setImageViewData must come after it, since pose and mode are only applied when a model exists.
 * The gesture fields are shared: touch input writes them on the UI thread and the GL thread clamps
 * them. Out-of-range fov, scale or offsets start bounce closures posted to the main thread, and
 * the helper methods map yaw/pitch to window points and back.
 */
package com.player.panoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Circ;

import com.player.engine.Task;
import com.player.engine.ViewModeListener;
import com.player.engine.MathUtil;
import com.player.render.CubeSphere;
import com.player.render.PanoModel;
import com.player.render.SphereRenderer;
import com.player.render.WideAngleSphere;
import com.player.data.panoramas.ImageViewData;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.util.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * One object plays several roles: GLSurfaceView renderer on the GL thread, tween completion
 * listener for GradAnimation, and receiver of pause/resume events from the surface view.
 */
public class GLPlayerView implements GLSurfaceView.Renderer, TweenCallback, ViewModeListener, PanoPlayerSurfaceView.GLSurfaceViewEvent {
    private static final float M_PI = 3.14159265358979323846f;
    private static final String TAG = GLPlayerView.class.getSimpleName();
    /**
     * Quarter turn in radians. calWinPoint callers add it to yaw, getYawAndPitchPointF subtracts
     * the same 90 degrees, and little-planet mode uses -M_PI_2 as its pitch target.
     */
    private static float M_PI_2 = M_PI / 2;
    /**
     * Jobs for the GL thread. onDrawFrame drains the list in insertion order after draw(), but
     * only on frames where both animation and model are set.
     */
    public List<Task> events = Collections.synchronizedList(new ArrayList<Task>());
    /**
     * Created by setMode and replaced on every later call; while it is null, onDrawFrame does no
     * clearing or drawing.
     */
    public GradAnimation animation = null;
    public PanoModel model;
    protected Context context;
    protected PanoPlayerSurfaceView panoView;
    protected ViewMode player_viewmodel;
    protected int width;
    protected int height;
    public GLGesture gesture;
    /**
     * Viewport {x, y, width, height} used for gluProject in calWinPointByDeg. Rebuilt on each
     * onSurfaceChanged and null until the first one.
     */
    public int[] viewMatrix;
    /**
     * Limits, per-mode fovs and initial pose. applyViewLimits does nothing until setImageViewData
     * sets it, and setViewMode reads it without a null check.
     */
    ImageViewData ViewData;
    final float fov = 3.00f;
    float modelscale = 1.0f;
    boolean isretain_mode = false;
    boolean isgestureMove = false;
    /**
     * Idle milliseconds summed by autoRotate; rotation starts once this reaches pausetimes
     * seconds.
     */
    private float process = 0;
    /**
     * Timestamp of the previous autoRotate call; 0 means the idle timer was just reset.
     */
    private long currenttime = 0;
    private boolean isautoplay = false;//是否开启自动播放
    /**
     * Degrees per frame, converted with Math.toRadians and subtracted from gesture.yaw during
     * auto-rotation.
     */
    private float ath = 0.1f;//自动播放水平速度
    /**
     * Last pitch seen outside little-planet, lineflat and plane modes, so leaving little planet
     * can restore it.
     */
    private float oldpitch = 0;
    /**
     * Seconds of idle time before auto-rotation begins.
     */
    private float pausetimes = 0;
    /**
     * Set when the matching tween starts. onEvent clears the move, fov and flat-move flags on
     * COMPLETE; IsflatscaleAnima is cleared by applyViewLimits instead.
     */
    protected boolean IsgesturemoveAnima = false;
    protected boolean IsgesturefovAnima = false;
    protected boolean IsflatmoveAnima = false;
    protected boolean IsflatscaleAnima = false;
    /**
     * Bound to the main looper, so the bounce closures from checkFovBounds run on the UI thread,
     * not the GL thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * checkFovBounds does nothing while this is true; onEvent resets it when a tween completes.
     */
    boolean isoutofrange = false;
    /**
     * Bounce checks for fov and flat scale run only while this is true.
     */
    protected boolean isGestureUP = true;
    private PlayerClearColor playerClearColor;
    int COLOR_CLEAN_DEF = Color.BLACK;
    private IProcessHookListener processHookListener;
    /**
     * Set by onSurfaceChanged when the size really changes, and consumed by draw() so
     * model.setViewport runs once per change.
     */
    private boolean isWindowsizechange;

    public void setProcessHookListener(IProcessHookListener processHookListener) {
        this.processHookListener = processHookListener;
    }

    /**
     * 获取View 的 背景颜色
     */
    protected PlayerClearColor getViewBgColor(View v) {
        // Only a ColorDrawable gives a color; no background, or any other drawable, falls back to
        // COLOR_CLEAN_DEF (black).
        Drawable background = v.getBackground();
        int color = COLOR_CLEAN_DEF;
        if (background != null && background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        return toClearColor(color);
    }

    /**
     * A null argument is ignored and the previous color stays. The new color is used at the next
     * glClearColor call, which onDrawFrame makes every frame.
     */
    public void setPlayerGLClearColor(PlayerClearColor playerClearColor) {
        if (playerClearColor != null) {
            this.playerClearColor = playerClearColor;
        }
    }

    private PlayerClearColor toClearColor(int color) {
        PlayerClearColor clearColor = new PlayerClearColor(color);
        // glClearColor takes channels in 0..1, so each channel is divided by 255; a channel of 128
        // becomes about 0.502 and 255 becomes 1.0.
        clearColor.alpha /= 255f;
        clearColor.blue /= 255f;
        clearColor.green /= 255f;
        clearColor.red /= 255f;
        return clearColor;
    }

    public GLPlayerView(PanoPlayerSurfaceView panoView,Context context) {
        super();
        this.panoView = panoView;
        this.context=context;
        initPlayer();
    }

    /**
     * Called from the constructor. It reads the background color before any GL callback can use
     * playerClearColor, and installs the gesture as the touch listener so touches change gesture
     * pitch/yaw/fovy.
     */
    protected void initPlayer() {
        model = null;
        player_viewmodel = null;
        panoView.setGLSurfaceViewEvent(this);
        playerClearColor = getViewBgColor(panoView);
        gesture = new GLGesture(context, this);
        panoView.setOnTouchListener(gesture);
        isWindowsizechange = false;
    }

    public PanoPlayerSurfaceView getPanoView() {
        return panoView;
    }

    public Context getContext() {
        return context;
    }

    public void setAnimationDuration(float time) {
        if (animation != null)
            animation.setDuration(time);
    }

    /**
     * Only logs; drawing goes on even when the surface view is hidden or missing.
     */
    private void checkGLSurfaceView() {
        if (panoView != null) {
            SurfaceView glSurfaceView = panoView.getGLSurfaceView();
            if (glSurfaceView != null) {
                if (glSurfaceView.getVisibility() != View.VISIBLE) {
                    Log.e(TAG, "GLSurfaceView 不可见或被移除");
                }
            } else {
                Log.e(TAG, "GLSurfaceView is null !!!");
            }
        }
    }

    @Override
    public void onGLSurfaceViewPause() {

    }

    @Override
    public void onGLSurfaceViewResume() {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.e(TAG, "onSurfaceCreated");
        // Depth and stencil tests are switched off once per surface, and nothing in draw()
        // switches them back on.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearColor(playerClearColor.red, playerClearColor.green, playerClearColor.blue, playerClearColor.alpha);
        if (processHookListener != null) {
            processHookListener.onSurfaceCreated(panoView.getGLSurfaceView());
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Compared before the fields are overwritten, so repeated calls with an unchanged size do
        // not make draw() reset the viewport.
        if (this.width != width || this.height != height) {
            isWindowsizechange = true;
        }
        this.width = width;
        this.height = height;
        Log.e(TAG, "onSurfaceChanged-->width" + width + ",height" + height);
        // Full-window viewport for calWinPointByDeg; the per-eye helpers build their own
        // half-width viewports.
        viewMatrix = new int[]{0, 0, width, height};
        GLES20.glClearColor(playerClearColor.red, playerClearColor.green, playerClearColor.blue, playerClearColor.alpha);
        if (processHookListener != null) {
            processHookListener.onSurfaceChanged(panoView.getGLSurfaceView(), width, height);
        }
    }

    @Override
    synchronized public void onDrawFrame(GL10 gl) {
        checkGLSurfaceView();
        if (processHookListener != null) {
            processHookListener.onDrawFrameBefore(panoView.getGLSurfaceView());
        }
        if (animation != null) {
            if (model == null) {
                // With no model, pending tweens are killed and nothing is cleared or drawn this
                // frame.
                animation.manager.killAll();
            } else {
                // The tween manager advances by a fixed 30 each frame, however much real time has
                // passed, so tween speed follows frame rate.
                if (model != null && animation.manager != null)
                    animation.manager.update(30);
                applyViewLimits();
                // The clear uses the color set on an earlier call; the glClearColor right after it
                // affects the next frame's clear.
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glClearColor(playerClearColor.red, playerClearColor.green, playerClearColor.blue, playerClearColor.alpha);
                draw();
                // size() is checked again after each task, so a task that adds another task has it
                // run in the same frame.
                while (events.size() > 0)
                    events.remove(0).run();
                if (processHookListener != null) {
                    processHookListener.onDrawFrameAfter(panoView.getGLSurfaceView());
                }
            }
        }
    }

    protected void release() {
    }

    //核心方法，获取当前的模型，然后使用当前的矩阵
    synchronized protected void draw() {
        synchronized (PanoModel.class) {
            if (model != null) {
                GLES20.glUseProgram(model.getProgram());//绑定当前的渲染程序
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // CubeSphere models never get setViewport, and for them isWindowsizechange stays
                // true.
                if(!(model instanceof CubeSphere)){
                    if(isWindowsizechange){
                        model.setViewport(width, height);
                        isWindowsizechange=false;
                    }
                }
                model.draw();
            }
        }
    }

    public void setZoomEnable(boolean zoomEnable) {
        gesture.setZoomEnable(zoomEnable);
    }

    public void setOnClickPanoViewListener(GLGesture.ClickPanoViewListener listener) {
        gesture.setOnClickPanoViewListener(listener);
    }

    public void setOnLongClickPanoViewListener(GLGesture.LongClickPanoViewListener listener) {
        gesture.setOnLongClickPanoViewListener(listener);
    }

    public void setGestureEnable(boolean gestureenable) {
        gesture.setGestureEnable(gestureenable);
    }

    public void setGyroEnable(boolean gyroEnable) {
        // Keeps the stored ImageViewData in step with the gesture, so the flag read there matches
        // the live gyro state.
        if (this.ViewData != null) {
            this.ViewData.gyroEnable = gyroEnable;
        }
        gesture.setGyroEnable(gyroEnable);
    }

    public boolean getGyroEnable() {
        return gesture.getGyroEnable();
    }

    public void getScreenShot(final IScreenShot screenShot) {
        // The screenshot is queued and runs on the GL thread after the next frame that actually
        // draws.
        events.add(new GLPlayerViewClosure(this, screenShot));
    }

    @Override
    public void renderModeType(ViewModeType type) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    //重新设置model的监听
    public void setMode(PanoModel mode) {
        // mode must be non-null, since setPlayerView is called on it. Each call makes a fresh
        // GradAnimation, so tweens on the previous one are no longer updated.
        model = mode;
        animation = new GradAnimation(this);
        model.setPlayerView(this);
    }

    public boolean Getisretain_mode() {
        return this.isretain_mode;
    }

    public void SetIsretain_mode(boolean isretain_mode) {
        this.isretain_mode = isretain_mode;
    }

    // mark -------------------model--------------------------------------------------------------

    public ViewMode getViewMode() {
        // Returns the mode stored on the model, which applyViewLimits overwrites every frame with
        // player_viewmodel.
        return model != null ? model.viewMode : null;
    }

    public void setXOffset(float xOffset) {
        if (model != null)
            this.model.setXOffset(xOffset);
    }

    public void setYOffset(float yOffset) {
        if (model != null)
            this.model.setYOffset(yOffset);
    }

    // mark -------------------animation-----------------------------------------------------------

    public void setAnimaFov(float start, float end) {
        if (model == null) {
            return;
        }
        if (model == null)
            return;
        // Raises IsgesturefovAnima before the fov tween starts; onEvent clears it on COMPLETE.
        synchronized (model) {
            if (model != null) {
                IsgesturefovAnima = true;
                animation.SetfovAnimation(start, end, Circ.OUT);
            }
        }
    }

    public void setAnimayaw_Pitch(float yaw, float Pitch) {
        if (model == null) {
            return;
        }
        if (model == null)
            return;
        synchronized (model) {
            if (model != null) {
                IsgesturemoveAnima = true;
                animation.Setyaw_pitchAnimation(yaw, Pitch, 1, Circ.OUT);
            }
        }
    }

    public void setscaleAnimation(float xcale, float yscale) {
        if (model == null) {
            return;
        }
        if (model == null)
            return;
        synchronized (model) {
            if (model != null) {
                IsflatscaleAnima = true;
                // Scale tween toward xcale over duration 1 with Circ.OUT; IsflatscaleAnima stops
                // checkFovBounds from adjusting lineflat scale and offsets meanwhile.
                animation.SetscaleAnimation(xcale, 1, Circ.OUT);
            }
        }
    }

    public void setXyoffset(float xoffset, float yoffset) {
        if (model == null) {
            return;
        }
        if (model == null)
            return;
        synchronized (model) {
            if (model != null) {
                IsflatmoveAnima = true;
                // Offset tween over duration 1; while IsflatmoveAnima is set, checkFovBounds skips
                // lineflat offset bouncing.
                animation.SetxyAnimation(xoffset, yoffset, 1, Circ.OUT);
            }
        }
    }

    //切换模式，startDuration为动画时间，equation为动画效果
    public void setAnimationViewMode(ViewMode viewmodel, int startDuration, TweenEquation equation) {
        // ViewData must already be set, because every tweened branch reads its fov for the target
        // mode.
        if (viewmodel == null || model == null) {
            return;
        }
        // Flat gesture handling is off unless the lineflat branch below turns it back on.
        gesture.isflat = false;
        if (model == null)
            return;
        synchronized (model) {
            if (model != null) {
                this.player_viewmodel = viewmodel;
                // isAnimating stops applyViewLimits from copying gesture yaw, pitch, offsets and
                // scale into the model until onEvent sees the tween complete.
                model.isAnimating = true;
                model.viewMode = viewmodel;
                // CubeSphere has no flat projection, so lineflat and plane fall back to default.
                // model.viewMode gets the fallback on the next applyViewLimits.
                if (model instanceof CubeSphere) {
                    if (player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT || player_viewmodel == ViewMode.VIEWMODE_PLANE) {
                        player_viewmodel = ViewMode.VIEWMODE_DEF;
                    }
                }
                float pitch = model.pitch;
                // oldpitch differs from model.pitch only after little planet changed the pitch.
                // For example, if pitch was 0.3 when little planet started, oldpitch keeps 0.3 and
                // a later switch to default tweens back to 0.3.
                if (oldpitch != model.pitch) {
                    pitch = oldpitch;
                }
                switch (player_viewmodel) {
                    case VIEWMODE_DEF:
                        animation.SetAnimation(ViewData.deffov, pitch, model.yaw, 0, 0.1f, startDuration, equation);
                        break;
                    case VIEWMODE_FISHEYE:
                        animation.SetAnimation(ViewData.fisheyefov, pitch, model.yaw, -1.2F, 0.34f, startDuration, equation);
                        break;
                    case VIEWMODE_LITTLEPLANET:
                        // Saved before the pitch target becomes -M_PI_2, so the earlier pitch can
                        // be restored later.
                        oldpitch = model.pitch;
                        animation.SetAnimation(ViewData.littleplanetfov, -M_PI_2, model.yaw, -0.999F, 0.001f, startDuration, equation);
                        break;
                    case VIEWMODEL_SPHERE:
                        animation.SetAnimation(ViewData.spherefov, pitch, model.yaw, -1.2F, 0.34f, startDuration, equation);
                        break;
                    case VIEWMODEL_LINEFLAT:
                        gesture.isflat = true;
                        // Scale starts at 0.6 with zero offsets and is tweened up to 1 over
                        // startDuration.
                        gesture.xyScale = 0.6f;
                        gesture.xOffset = 0;
                        gesture.yOffset = 0;
                        if (model != null) {
                            model.yOffset = 0.0f;
                            model.xOffset = 0.0f;
                            gesture.xyScale = 0.6f;
                        }
                        animation.SetscaleinitAnimation(1f, startDuration, equation);
                        break;
                    // Other modes, such as the VR modes, start no tween here.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The caller supplies the start values, and GradAnimation builds the tween for the given mode.
     */
    public void setAnimationViewMode(ViewMode viewmodel, float startfov, float startYaw, float endPitch, float endYaw, float startDuration) {
        if (viewmodel == null || model == null) {
            return;
        }
        animation.SetAnimation(viewmodel, startfov, startYaw, endPitch, endYaw, startDuration);
        this.player_viewmodel = viewmodel;
        if (model != null) {
            synchronized (GLPlayerView.this) {
                model.isAnimating = true;
            }
            model.viewMode = viewmodel;
        }
        if (model instanceof CubeSphere) {
            if (player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
                player_viewmodel = ViewMode.VIEWMODE_DEF;
            }
        }
        // A WideAngleSphere always plays in wide-angle mode, whatever was asked for.
        if (model instanceof WideAngleSphere) {
            if (player_viewmodel != ViewMode.VIEWMODEL_WIDE_ANGLE) {
                player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
            }
        }
    }

    /**
     * Switches with no tween. isAnimating is set false, so the next applyViewLimits copies the
     * gesture pose at once. Modes without their own fov (VR, plane, lineflat, wide angle) use
     * deffov.
     */
    public void setViewMode(ViewMode viewmodel) {
        if (viewmodel == null || model == null) {
            return;
        }
        this.player_viewmodel = viewmodel;
        switch (player_viewmodel) {
            case VIEWMODE_DEF:
                ViewData.curfov = ViewData.deffov;
                break;
            case VIEWMODE_FISHEYE:
                ViewData.curfov = ViewData.fisheyefov;
                break;
            case VIEWMODE_LITTLEPLANET:
                ViewData.curfov = ViewData.littleplanetfov;
                break;
            case VIEWMODEL_SPHERE:
                ViewData.curfov = ViewData.spherefov;
                break;
            default:
                ViewData.curfov = ViewData.deffov;
                break;
        }
        model.curFov = ViewData.curfov;
        gesture.setFovy(ViewData.curfov);
        if (model != null) {
            model.isAnimating = false;
            model.viewMode = viewmodel;
        }
        if (model instanceof CubeSphere) {
            if (player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
                player_viewmodel = ViewMode.VIEWMODE_DEF;
            }
        }
    }

// mark  ------------------------------------核心方法------------------------------------------------
    private void applyViewLimits() {
        if (ViewData == null) {
            return;
        }
        if (player_viewmodel == null) {
            return;
        }
        // Pitch limits are degrees turned into radians; the gesture pitch is kept within
        // [vlookatmin, vlookatmax].
        if (gesture.pitch >= (MathUtil.toRadians(ViewData.vlookatmax)))
            gesture.pitch = MathUtil.toRadians(ViewData.vlookatmax);
        if (gesture.pitch <= (MathUtil.toRadians(ViewData.vlookatmin)))
            gesture.pitch = MathUtil.toRadians(ViewData.vlookatmin);
        // Yaw goes through toRadiansFlipped, so the check against hlookatmax is a lower-bound test
        // and the one against hlookatmin an upper-bound test. A limit of exactly 180 or -180 turns
        // that side off.
        if (gesture.yaw <= (MathUtil.toRadiansFlipped(ViewData.hlookatmax)) && ViewData.hlookatmax != 180)
            gesture.yaw = MathUtil.toRadiansFlipped(ViewData.hlookatmax);
        if (gesture.yaw >= (MathUtil.toRadiansFlipped(ViewData.hlookatmin)) && ViewData.hlookatmin != -180)
            gesture.yaw = MathUtil.toRadiansFlipped(ViewData.hlookatmin);
        // Java % keeps the sign, so yaw stays within ±2π: 7.0 becomes about 0.717, and -7.0
        // becomes about -0.717.
        gesture.yaw = (float) (gesture.yaw % (Math.PI * 2));

        //这里获取的是人旋转的坐标
        float[] euler = gesture.getEuler();
        DLog.i(TAG,"getEuler : %f , %f , %f ",euler[0],euler[1],euler[2]);

        if (model != null) {
            checkFovBounds();
            if (model instanceof CubeSphere) {
                if (player_viewmodel == ViewMode.VIEWMODE_PLANE
                        || player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
                    player_viewmodel = ViewMode.VIEWMODE_DEF;
                }
            }
            // Gesture yaw, pitch, offsets and scale reach the model only when no view-mode tween
            // is running. fovy, roll and size are copied on every frame.
            if (model.isAnimating == false) {
                if (isautoplay) {
                    autoRotate(euler);
                }
                model.yaw = euler[2];
                model.yaw = (float) (model.yaw % (Math.PI * 2));
                if (IsgesturemoveAnima) {
                    DLog.e(TAG, "setMatrix: gesture.yaw=" + gesture.yaw + ",model.Yaw=" + model.yaw);
                }
                if (model.yaw <= (MathUtil.toRadiansFlipped(ViewData.hlookatmax)) && ViewData.hlookatmax != 180)
                    model.yaw = MathUtil.toRadiansFlipped(ViewData.hlookatmax);
                if (model.yaw >= (MathUtil.toRadiansFlipped(ViewData.hlookatmin)) && ViewData.hlookatmin != -180)
                    model.yaw = MathUtil.toRadiansFlipped(ViewData.hlookatmin);
                model.pitch = euler[1];
                if ((model.pitch) >= (MathUtil.toRadians(ViewData.vlookatmax)))
                    model.pitch = MathUtil.toRadians(ViewData.vlookatmax);
                if ((model.pitch) <= (MathUtil.toRadians(ViewData.vlookatmin)))
                    model.pitch = MathUtil.toRadians(ViewData.vlookatmin);
                // A finished flat scale tween is clamped once: offsets must lie within ±(xyScale −
                // 1). With xyScale 1.5, an xOffset of 0.8 becomes 0.5; at a scale below 1 both
                // offsets reset to 0.
                if (IsflatscaleAnima) {
                    IsflatscaleAnima = false;
                    if (gesture.xyScale >= 1.0) {
                        if (gesture.xOffset >= gesture.xyScale - 1.0) {
                            gesture.xOffset = gesture.xyScale - 1f;
                        } else if (gesture.xOffset <= -(gesture.xyScale - 1.0)) {
                            gesture.xOffset = 1 - gesture.xyScale;
                        }
                        if (gesture.yOffset >= gesture.xyScale - 1.0) {
                            gesture.yOffset = gesture.xyScale - 1;
                        } else if (gesture.yOffset <= -(gesture.xyScale - 1.0)) {
                            gesture.yOffset = 1 - gesture.xyScale;
                        }
                    } else {
                        gesture.yOffset = 0;
                        gesture.xOffset = 0;
                    }
                }
                model.xOffset = gesture.xOffset;
                model.scale = gesture.xyScale;
                model.yOffset = gesture.yOffset;
            }
            model.fovy = gesture.getFovy();
            model.roll = euler[0];
            model.width = width;
            model.height = height;
            // oldpitch is only refreshed in free-look modes, so it keeps the pitch from before
            // little planet, lineflat or plane.
            if (player_viewmodel != ViewMode.VIEWMODE_LITTLEPLANET
                    && player_viewmodel != ViewMode.VIEWMODEL_LINEFLAT
                    && player_viewmodel != ViewMode.VIEWMODE_PLANE)
                oldpitch = model.pitch;
            model.viewMode = player_viewmodel;
        }
    }

    //超出范围时，在主线程中启动回弹动画
    private void checkFovBounds() {
        if (isoutofrange == false) {
            // isoutofrange is tested again under the lock, because onEvent can change it from the
            // tween callback.
            synchronized (GLPlayerView.this) {
                if (model.isAnimating) {
                    return;
                }
                if (isoutofrange) return;
                if (player_viewmodel == null) {
                    return;
                }
                switch (player_viewmodel) {
                    case VIEWMODE_DEF:
                        if (isGestureUP) {
                            // Written as !(fovy <= max), so a NaN fovy also counts as too large.
                            if (!(gesture.getFovy() <= ViewData.deffovmax))
                                handler.post(new GLPlayerViewClosure2(this));
                            if (gesture.getFovy() < ViewData.deffovmin)
                                handler.post(new GLPlayerViewClosure3(this));
                        }
                        break;
                    case VIEWMODE_FISHEYE:
                        if (isGestureUP) {
                            if (gesture.getFovy() > ViewData.fisheyefovmax)
                                handler.post(new GLPlayerViewClosure4(this));
                            if (gesture.getFovy() < ViewData.fisheyefovmin)
                                handler.post(new GLPlayerViewClosure5(this));
                        }

                        break;
                    case VIEWMODE_LITTLEPLANET:
                        if (isGestureUP) {
                            if (gesture.getFovy() > ViewData.littleplanetfovmax)
                                handler.post(new GLPlayerViewClosure6(this));
                            if (gesture.getFovy() < ViewData.littleplanetfovmin)
                                handler.post(new GLPlayerViewClosure7(this));
                        }
                        break;
                    case VIEWMODEL_SPHERE:
                        if (isGestureUP) {
                            if (gesture.getFovy() > ViewData.spherefovmax)
                                handler.post(new GLPlayerViewClosure8(this));
                            if (gesture.getFovy() < ViewData.spherefovmin)
                                handler.post(new GLPlayerViewClosure9(this));
                        }
                        break;
                    case VIEWMODEL_LINEFLAT:
                        if (isGestureUP) {
                            // No scale bounce is posted while a flat scale tween is pending.
                            if (IsflatscaleAnima)
                                break;
                            if (gesture.xyScale > ViewData.flatScalemax)
                                handler.post(new GLPlayerViewClosure10(this));
                            else if (gesture.xyScale < ViewData.flatScalemin) {
                                handler.post(new GLPlayerViewClosure11(this));
                            }
                        }
                        if (IsflatmoveAnima)
                            break;
                        if (IsflatscaleAnima)
                            break;
                        // Offsets may range over ±(xyScale − 1): scale 1.4 allows -0.4 to 0.4. At
                        // scale 1 or less, any nonzero offset bounces back to center.
                        if (gesture.xyScale > 1.0) {
                            if (gesture.xOffset > gesture.xyScale - 1.0) {
                                handler.post(new GLPlayerViewClosure12(this));
                            } else if (gesture.xOffset < -(gesture.xyScale - 1.0)) {
                                handler.post(new GLPlayerViewClosure13(this));
                            }
                            if (gesture.yOffset > gesture.xyScale - 1.0) {
                                handler.post(new GLPlayerViewClosure14(this));
                            } else if (gesture.yOffset < -(gesture.xyScale - 1.0)) {
                                handler.post(new GLPlayerViewClosure15(this));
                            }
                        } else {
                            if (gesture.yOffset != 0 || gesture.xOffset != 0)
                                handler.post(new GLPlayerViewClosure16(this));
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Gyro on, or touchMode 1 or 2, counts as user movement and resets the idle timer. Otherwise
     * each frame adds its elapsed milliseconds to process. Once process reaches pausetimes × 1000,
     * each frame turns yaw by ath degrees and moves pitch toward 0 by |ath| degrees. With
     * pausetimes 2 and ath 0.1, rotation starts after 2000 ms at 0.1° per frame, about 6° per
     * second at 60 fps.
     */
    private void autoRotate(float[] euler) {
        //判断上下或左右进行自动平移
        if (this.gesture.gyroEnable)
            isgestureMove = true;
        else if (this.gesture.touchMode == 1 || this.gesture.touchMode == 2) {
            isgestureMove = true;
        } else
            isgestureMove = false;

        if (!isgestureMove) {
            // On the first idle frame after a reset the delta is 0, so no time is counted from
            // before the timer started.
            if (currenttime == 0)
                currenttime = System.currentTimeMillis();
            process += System.currentTimeMillis() - currenttime;
            if (process >= (pausetimes * 1000)) {
                gesture.yaw -= Math.toRadians(ath);
                if (gesture.pitch > 0)
                    gesture.pitch -= Math.toRadians(Math.abs(ath));
                else if (gesture.pitch < 0)
                    gesture.pitch += Math.toRadians(Math.abs(ath));
            }
        } else {
            currenttime = 0;
            process = 0;
        }
        // Updated on every call, so the next delta covers one frame only.
        currenttime = System.currentTimeMillis();
    }

    //设置自动平移的值
    public void setIsautoplay(boolean isautoplay) {
        this.isautoplay = isautoplay;
    }

    public void setautoPlayValue(float ath) {
        this.ath = ath;
    }

    public void setPausetimes(float pausetimes) {
        this.pausetimes = pausetimes;
    }

    public ViewMode getPlayer_viewmodel() {
        return player_viewmodel;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (model == null) {
            return;
        }
        if (type == TweenCallback.COMPLETE) {
            if (model != null)
                model.isAnimating = false;
            IsgesturemoveAnima = false;
            IsgesturefovAnima = false;
            IsflatmoveAnima = false;
            isoutofrange = false;
        }
    }

    /**
     * With no model, only the data is stored, so call it again after setMode to apply pose, mode
     * and fov. Unless isretain_mode is on, the viewmode string picks the mode. An unknown string,
     * or an empty one while a mode is already set, keeps the current mode.
     */
    public void setImageViewData(ImageViewData imageViewData) {
        ViewData = imageViewData;
        if (model != null) {
            getViewMode();
            boolean oldgyroEnable = gesture.getGyroEnable();
            // Resets the gesture to the scene's starting vlookat/hlookat; yaw is flipped and
            // wrapped into ±2π like in applyViewLimits.
            gesture.pitch = (float) Math.toRadians(ViewData.vlookat);
            gesture.yaw = (float) (MathUtil.toRadiansFlipped(ViewData.hlookat) % (Math.PI * 2));
            model.vrFov = ViewData.vrfov;
            model.rightEye = ViewData.righteye;
            if (!isretain_mode) {
                gesture.setGyroEnable(ViewData.gyroEnable);
                // TextUtils.isEmpty treats null as empty, and equalsIgnoreCase(null) is false, so
                // a null viewmode keeps a non-null current mode.
                if (!TextUtils.isEmpty(ViewData.viewmode) || player_viewmodel != null) {
                    if ("default".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODE_DEF;
                    } else if ("fisheye".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODE_FISHEYE;
                    } else if ("vr".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODE_VR_HORIZONTAL;
                    } else if ("vr_vertical".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODE_VR_VERTICAL;
                    } else if ("flat".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODE_PLANE;
                    } else if ("littleplanet".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODE_LITTLEPLANET;
                    } else if ("sphere".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODEL_SPHERE;
                    } else if ("lineflat".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODEL_LINEFLAT;
                    } else if ("wideangle".equalsIgnoreCase(ViewData.viewmode)) {
                        player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
                    }
                }
                else{
                    player_viewmodel = ViewMode.VIEWMODE_DEF;
                }
            }
            // Puts back the gyro state read at the start of this method.
            gesture.setGyroEnable(oldgyroEnable);
            if (model != null && model instanceof WideAngleSphere) {
                player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
            }
            // Covers retain mode with no mode chosen yet.
            if (player_viewmodel == null) {
                player_viewmodel = ViewMode.VIEWMODE_DEF;
            }
            model.viewMode = player_viewmodel;
            // Same mode-to-fov choice as setViewMode; the gesture fovy is reset so bounce checks
            // start inside the new mode's range.
            switch (player_viewmodel) {
                case VIEWMODE_DEF:
                    ViewData.curfov = ViewData.deffov;
                    break;
                case VIEWMODE_FISHEYE:
                    ViewData.curfov = ViewData.fisheyefov;
                    break;
                case VIEWMODE_LITTLEPLANET:
                    ViewData.curfov = ViewData.littleplanetfov;
                    break;
                case VIEWMODEL_SPHERE:
                    ViewData.curfov = ViewData.spherefov;
                    break;
                default:
                    ViewData.curfov = ViewData.deffov;
                    break;
            }
            model.curFov = ViewData.curfov;

            gesture.setFovy(ViewData.curfov);
        }
    }

    /**
     * 通过匹配ViewMode计算
     */
    public PointF calWinPointByDeg(float yaw_deg, float pitch_deg, int marginX, int marginY) {
        PointF pointf;
        if (model == null) {
            pointf = new PointF(-2.1474836E09F, -2.1474836E09F);
        } else {
            float[] view = model.getViewMatrix();
            float[] pro = model.getProjectionMatrix();
            if (pro == null || view == null) {
                pointf = new PointF(-2.1474836E09F, -2.1474836E09F);
            } else {
                pointf = calWinPoint((float) Math.toRadians(yaw_deg) + M_PI_2, (float) Math.toRadians(pitch_deg), view, pro, viewMatrix, marginX, marginY);
            }
        }
        return pointf;
    }

    /**
     * 通过匹配ViewMode计算,左眼模式不考虑viewmode模式返回左眼的 winpoint值
     */
    public PointF calWinPointByDegLeftEye(float yaw_deg, float pitch_deg, int marginX, int marginY) {
        PointF pointf;
        if (model == null) {
            pointf = new PointF(-2.1474836E09F, -2.1474836E09F);
        } else {
            float[] view = model.getLeftEyeViewMatrix();
            float[] pro = model.getProjectionMatrix();
            if (pro == null || view == null) {
                pointf = new PointF(-2.1474836E09F, -2.1474836E09F);
            } else {
                // Left eye covers the left half of the window: x from 0, width model.width / 2.
                int[] viewMatrix = {0, 0, model.width / 2, model.height};
                pointf = calWinPoint((float) Math.toRadians(yaw_deg) + M_PI_2, (float) Math.toRadians(pitch_deg), view, pro, viewMatrix, marginX, marginY);
            }
        }
        return pointf;
    }

    /**
     * 通过匹配ViewMode计算,右眼模式不考虑viewmode模式返回右眼的 winpoint值
     */
    public PointF calWinPointByDegRightEye(float yaw_deg, float pitch_deg, int marginX, int marginY) {
        PointF pointf;
        if (model == null) {
            pointf = new PointF(-2.1474836E09F, -2.1474836E09F);
        } else {
            float[] view = model.getRightEyeViewMatrix();
            float[] pro = model.getProjectionMatrix();
            if (pro == null || view == null) {
                pointf = new PointF(-2.1474836E09F, -2.1474836E09F);
            } else {
                // Right eye viewport starts at model.width / 2, so gluProject returns x in
                // full-window coordinates.
                int[] viewMatrix = {model.width / 2, 0, model.width / 2, model.height};
                float[] spherical = {((float) Math.toRadians(yaw_deg) + M_PI_2), (float) Math.toRadians(pitch_deg)};
                float[] vec = MathUtil.sphericalToVector(spherical);
                // Any nonzero direction is scaled to length 3 before projection, the same as in
                // calWinPoint.
                float absN = 3 / (float) Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]);
                vec[0] *= absN;
                vec[1] *= absN;
                vec[2] *= absN;
                float[] results = new float[3];
                GLU.gluProject(vec[0], vec[1], vec[2], view, 0, pro, 0, viewMatrix, 0, results, 0);
                if (results[2] > 0 && results[2] <= 1) {
                    // Accepts x from half-width minus marginX / 2 (integer division) up to full
                    // width plus marginX. With model.width 2000 and marginX 40, x must lie in
                    // [980, 2040).
                    if (results[0] >= viewMatrix[2] - marginX / 2
                            && results[0] < viewMatrix[2] * 2 + marginX
                            && results[1] >= -marginY
                            && results[1] < viewMatrix[3] + marginY) {
                        pointf = new PointF(results[0], viewMatrix[3] - 1 - results[1]);
                    } else {
                        pointf = new PointF(-2.1474836E09F, -2.1474836E09F);
                    }
                } else {
                    pointf = new PointF(-2.1474836E09F, -2.1474836E09F);
                }
            }
        }
        return pointf;
    }

    /**
     * 根据角度坐标经度、纬度和视图矩阵把3D数据坐标点转换成2D屏幕点。
     *
     * @param yaw      ：经度
     * @param pitch    ：纬度
     * @param view     ：视图矩阵
     * @param pro      ：投影矩阵
     * @param viewVec  ：视图大小{0,0,width,height}
     * @param marginX  ：水平边距
     * @param marginY  ：垂直边距
     * @return 返回屏幕(winPoint.x,winPoint.y)
     */
    public PointF calWinPoint(float yaw, float pitch, float[] view, float[] pro, int[] viewVec, int marginX, int marginY) {
        //将3D数据点转成2D平面图上的值
        PointF winPoint;
        float[] spherical = new float[]{yaw, pitch};
        float[] vec = MathUtil.sphericalToVector(spherical);
        float absN = 3 / (float) Math.sqrt(vec[0] * vec[0] + vec[1] * vec[1] + vec[2] * vec[2]);
        vec[0] *= absN;
        vec[1] *= absN;
        vec[2] *= absN;

        float[] results = new float[3];
        //把3D坐标点投影成屏幕坐标点
        view[14] = 0;
        GLU.gluProject(vec[0], vec[1], vec[2], view, 0, pro, 0, viewVec, 0, results, 0);

        // Window depth must be in (0, 1]; other depths mean the point was clipped by the
        // projection. x and y must also lie in the viewport widened by the margins.
        if (results[2] > 0 && results[2] <= 1) {
            if (results[0] >= -marginX && results[0] < viewVec[2] + marginX && results[1] >= -marginY
                    && results[1] < viewVec[3] + marginY) {
                // GL window y counts up from the bottom and Android y down from the top: with
                // height 1080, a GL y of 100 gives 979.
                winPoint = new PointF(results[0], viewVec[3] - 1 - results[1]);
            } else {
                winPoint = new PointF(-2.1474836E09F, -2.1474836E09F);
            }
        } else {
            winPoint = new PointF(-2.1474836E09F, -2.1474836E09F);
        }
        return winPoint;
    }


    /**
     * 计算 二位坐标点 到 三位世界坐标点的 角度表示点
     */
    public PointF calDegByWinPointX(float winx, float winy) {
        PointF degPoint;
        if (model == null) {
            degPoint = new PointF(0, 0);
        } else {
            // Uses the live width/height fields rather than viewMatrix.
            int[] viewVec = {0, 0, width, height};
            float[] view = model.getViewMatrix();
            degPoint = calDegByWinPoint(winx, winy, viewVec, view);
        }
        return degPoint;
    }

    /**
     * 计算 二位坐标点 到 三位世界坐标点的 角度表示点
     */
    public PointF calDegByWinPointXLeft(float winx, float winy) {
        PointF degPoint;
        if (model == null) {
            degPoint = new PointF(0, 0);
        } else {
            int[] viewVec = {0, 0, width / 2, height};
            float[] view = model.getLeftEyeViewMatrix();
            degPoint = calDegByWinPoint(winx, winy, viewVec, view);
        }
        return degPoint;
    }

    /**
     * 计算 二位坐标点 到 三位世界坐标点的 角度表示点
     */
    public PointF calDegByWinPointXRight(float winx, float winy) {
        PointF degPoint;
        if (model == null) {
            degPoint = new PointF(0, 0);
        } else {
            int[] viewVec = {width / 2, 0, width / 2, height};
            float[] view = model.getRightEyeViewMatrix();
            degPoint = calDegByWinPoint(winx, winy, viewVec, view);
        }
        return degPoint;
    }

    /**
     * Reverse of calWinPoint: y is flipped to GL orientation, then the point is unprojected at
     * fixed window depth 0.7. Only the direction matters, since toSpherical turns it into
     * yaw/pitch radians. model must be non-null, because its projection matrix is read. Missing
     * matrices give (0, 0).
     */
    public PointF calDegByWinPoint(float winx, float winy, int[] viewVec, float[] view) {
        float[] pro = model.getProjectionMatrix();
        float[] euler;
        PointF degPoint;
        if (pro == null || view == null) {
            degPoint = new PointF(0, 0);
        } else {
            euler = new float[4];
            //注意把方向考虑进去
            view[14] = 0;
            GLU.gluUnProject(winx, viewVec[3] - 1 - winy, 0.7f, view, 0, pro, 0, viewVec, 0, euler, 0);
            float[] res = MathUtil.toSpherical(euler);
            degPoint = new PointF(res[0], res[1]);
        }
        return degPoint;
    }

    /**
     * @param type 判断是哪个eye
     */
    public PointF getCenterYawAndPitchPoint(ViewModeType type, int winY) {
        // Samples the center column of the full window, the left half (width / 4) or the right
        // half (3·width / 4). A null or other type returns (-1, -1).
        PointF pointf = new PointF(-1, -1);
        if (type == ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE) {
            pointf = calDegByWinPointX(width / 2, winY);
        } else if (type == ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE) {
            pointf = calDegByWinPointXLeft(width / 4, winY);
        } else if (type == ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE) {
            pointf = calDegByWinPointXRight(width * 3 / 4, winY);
        }
        return pointf;
    }


    //窗口点坐标转yaw,pitch点坐标
    public PointF getYawAndPitchPointF(float x, float y) {
        PointF pointF = calDegByWinPointX(x, y);
        PointF adapterPointF = new PointF(-1, -1);
        // Radians to degrees, then 90 is taken off to undo the M_PI_2 added in calWinPointByDeg; a
        // yaw of π gives 90. SphereRenderer models take off 180 instead.
        adapterPointF.x = (float) Math.toDegrees(pointF.x) - 90;

        if (model instanceof SphereRenderer) {
            adapterPointF.x = (float) Math.toDegrees(pointF.x) - 180;
        }
        adapterPointF.y = (float) Math.toDegrees(pointF.y);
        return adapterPointF;
    }

    /**
     * Picks which viewport and eye matrix getCenterYawAndPitchPoint projects through: full window,
     * left half or right half.
     */
    public enum ViewModeType {
        GLPLAYERRENDERMODELTYPE_DEFAULTEYE,
        GLPLAYERRENDERMODELTYPE_LEFTEYE,
        GLPLAYERRENDERMODELTYPE_RIGHTEYE
    }
}
