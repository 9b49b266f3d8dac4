/*
 * Hosts the panorama renderer in a GLSurfaceView. The constructor asks for an OpenGL ES 2.0
 * context and builds the PanoPlayer renderer. onAttachedToWindow installs that renderer once. The
 * pause and resume overrides reach GLSurfaceView only after the install, then notify an optional
 * listener.
 */
package com.player.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.player.panoplayer.PanoPlayer;

/**
 * 全景播放的 GLSurfaceView(OpenGL ES 2.0), 渲染器为 PanoPlayer; 渲染器在附加到窗口时设置
 */
public class PanoPlayerSurfaceView extends GLSurfaceView {

    /**
     * GLSurfaceView 暂停/恢复通知
     */
    public interface GLSurfaceViewEvent {
        void onGLSurfaceViewPause();

        void onGLSurfaceViewResume();
    }

    private GLSurfaceViewEvent glSurfaceViewEvent;
    private PanoPlayer render;
    /**
     * Guards setRenderer, which GLSurfaceView rejects when called a second time on the same view;
     * without it, attaching the view again would call it again.
     */
    private boolean rendererSet = false;

    public PanoPlayerSurfaceView(Context context) {
        this(context, null);
    }

    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, which here runs later, in onAttachedToWindow.
        setEGLContextClientVersion(2);
        render = new PanoPlayer(this, context);
    }

    @Override
    protected void onAttachedToWindow() {
        if (!rendererSet) {
            rendererSet = true;
            setRenderer(render);
        }
        super.onAttachedToWindow();
    }

    public PanoPlayer getRender() {
        return render;
    }

    public SurfaceView getGLSurfaceView() {
        return this;
    }

    public void setGLSurfaceViewEvent(GLSurfaceViewEvent glSurfaceViewEvent) {
        this.glSurfaceViewEvent = glSurfaceViewEvent;
    }

    @Override
    public void onPause() {
        // Until setRenderer has run, GLSurfaceView has no render thread, so its onPause and
        // onResume must not be called; the listener is told either way.
        if (rendererSet) {
            super.onPause();
        }
        if (glSurfaceViewEvent != null) {
            glSurfaceViewEvent.onGLSurfaceViewPause();
        }
    }

    @Override
    public void onResume() {
        if (rendererSet) {
            super.onResume();
        }
        if (glSurfaceViewEvent != null) {
            glSurfaceViewEvent.onGLSurfaceViewResume();
        }
    }
}
