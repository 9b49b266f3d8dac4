/*
 * Starts Tween Engine tweens on a GLPlayerView, each identified by a numeric tween type and one to
 * five target values. Every started tween goes into the shared manager and registers the view as
 * its completion callback. Most setters overwrite the shared duration from a time in seconds. The
 * two overloads that take view geometry reuse whatever duration was last set. Tweens in the
 * manager only advance when its update is called with elapsed time.
 */
package com.player.panoplayer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quart;

import com.player.engine.MathUtil;
import com.player.engine.ViewTweenAccessor;

/**
 * * This class manage and defines multiple renderer animation properties like
 * animationTime, xoffset,yoffset,scale,pitch,yaw,fov,xy etc.
 * * It handles Tween Engine which provides equations for animations during camera
 * motion
 */

public class GradAnimation {
    /**
     * Two thousand units matches two seconds under the seconds-times-1000 conversion the setters
     * use.
     */
    public static final float DEF_DURATION = 2000;

    public TweenManager manager = new TweenManager();
    /**
     * Shared by all setters; a later call with its own time changes what the geometry overloads
     * below will use.
     */
    protected float duration = DEF_DURATION;
    public GLPlayerView glPlayerView;

    public GradAnimation(GLPlayerView glPlayerView) {
        // Tween keeps accessors in a static registry keyed by class, so each construction replaces
        // the GLPlayerView accessor for every instance.
        Tween.registerAccessor(GLPlayerView.class, new ViewTweenAccessor());
        this.glPlayerView = glPlayerView;
    }

    public void setDuration(float _duration) {
        duration = _duration;
    }

    // animates five values of tween type 6 at once; the time is given in seconds
    public void SetAnimation(float targetFov, float targetPitch, float targetYaw,
                             float accelerate, float decelerate, int animationTime, TweenEquation animationEase) {
        // With no model, nothing happens: no tween starts and duration stays unchanged.
        if (null != glPlayerView.model) {
            // The time is an int here, so only whole seconds are possible; for example, 3 becomes
            // 3000.
            duration = animationTime * 1000;
            Tween tween = Tween.to(glPlayerView, 6, duration)
                    .target(targetFov, targetPitch, targetYaw, accelerate, decelerate).ease(animationEase)
                    .start(manager);
            if (null != tween) {

                // With the COMPLETE trigger, the view is notified once, when the tween finishes.
                tween.setCallback(glPlayerView);
                tween.setCallbackTriggers(TweenCallback.COMPLETE);
            }
        }
    }

    /**
     * Unlike the guarded setters, this one starts a tween even when the model is null; 0.5 seconds
     * becomes 500.
     */
    public void SetfovAnimation(float targetFov, float animationTime, TweenEquation animationEase) {
        duration = animationTime * 1000;

        Tween tween = Tween.to(glPlayerView, 1, duration).target(targetFov).ease(animationEase)
                .start(manager);
        if (null != tween) {

            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    public void Setyaw_pitchAnimation(float targetpitch, float targetyaw, float animationTime,
                                      TweenEquation animationEase) {
        duration = animationTime * 1000;

        // Tween type 5 takes pitch first, then yaw.
        Tween tween = Tween.to(glPlayerView, 5, duration).target(targetpitch, targetyaw)
                .ease(animationEase).start(manager);
        if (null != tween) {

            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    // uses the current duration; the third value is converted and wrapped into one full turn
    public void SetAnimation(ViewMode viewMode, float _glwidth, float _glheight, float _imgWidth, float _imgHeight, float fov_dx) {
        if (null != glPlayerView.model) {

            // Java % keeps the sign, so a result of 7 rad becomes about 0.717, and -7 stays
            // negative at about -0.717.
            float idegY = (float) (MathUtil.toRadiansFlipped(_imgWidth) % (2 * Math.PI));


            // The second target goes through plain Math.toRadians, so 90 becomes about 1.5708; the
            // ease is fixed at Quart.INOUT.
            Tween tween = Tween.to(glPlayerView, 6, duration)
                    .target(_glwidth, (float) Math.toRadians(_glheight), idegY,
                            _imgHeight, fov_dx)
                    .ease(Quart.INOUT).start(manager);
            if (null != tween) {
                tween.setCallback(glPlayerView);
                tween.setCallbackTriggers(TweenCallback.COMPLETE);
            }
        }

    }

    /**
     * Tween type 10 runs without a model check.
     */
    public void SetscaleAnimation(float targetScale, float animationTime, TweenEquation animationEase) {
        duration = animationTime * 1000;

        Tween tween = Tween.to(glPlayerView, 10, duration)
                .target(targetScale)
                .ease(animationEase)
                .start(manager);
        if (null != tween) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    /**
     * Tween type 11 runs only when a model is present.
     */
    public void SetscaleinitAnimation(float targetScale, float animationTime, TweenEquation animationEase) {
        if (null != glPlayerView.model) {
            duration = animationTime * 1000;

            Tween tween = Tween.to(glPlayerView, 11, duration)
                    .target(targetScale)
                    .ease(animationEase)
                    .start(manager);
            if (null != tween) {
                tween.setCallback(glPlayerView);
                tween.setCallbackTriggers(TweenCallback.COMPLETE);
            }
        }
    }

    /**
     * Four targets go to tween type 4 with the current duration and no model check; only
     * _imgHeight takes the flipped-and-wrapped conversion.
     */
    public void SetfisheyeAnimation(float _glwidth, float _imgWidth, float _imgHeight, float glfov_dx) {

        float idegY = (float) (MathUtil.toRadiansFlipped(_imgHeight) % (2 * Math.PI));


        Tween tween = Tween.to(glPlayerView, 4, duration)
                .target(_glwidth, (float) Math.toRadians(_imgWidth), idegY,
                        glfov_dx).ease(Quart.INOUT).start(manager);
        if (null != tween) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }

    }

    public void SetxyAnimation(float targetX, float targetY, float animationTime, TweenEquation animationEase) {
        if (null != glPlayerView.model) {
            duration = animationTime * 1000;
            // Tween type 7 takes x then y; GLPlayerViewClosure16 calls this with zero, zero to
            // recentre.
            Tween tween = Tween.to(glPlayerView, 7, duration).target(targetX, targetY)
                    .ease(animationEase).start(manager);
            if (null != tween) {

                tween.setCallback(glPlayerView);
                tween.setCallbackTriggers(TweenCallback.COMPLETE);
            }
        }

    }

    public void SetXoffsetAnimation(float targetXoffset, float animationTime, TweenEquation animationEase) {
        if (null != glPlayerView.model) {
            duration = animationTime * 1000;
            // Tween type 12 takes one offset value; GLPlayerViewClosure12 and 13 pass plus or
            // minus xyScale minus one.
            Tween tween = Tween.to(glPlayerView, 12, duration)
                    .target(targetXoffset)
                    .ease(animationEase).start(manager);
            if (null != tween) {
                tween.setCallback(glPlayerView);
                tween.setCallbackTriggers(TweenCallback.COMPLETE);
            }
        }

    }

    public void SetYoffsetAnimation(float targetYoffset, float animationTime, TweenEquation animationEase) {
        if (null != glPlayerView.model) {
            duration = animationTime * 1000;
            // Tween type 13 is the y counterpart of type 12.
            Tween tween = Tween.to(glPlayerView, 13, duration)
                    .target(targetYoffset).ease(animationEase).start(manager);
            if (null != tween) {
                tween.setCallback(glPlayerView);
                tween.setCallbackTriggers(TweenCallback.COMPLETE);
            }

        }

    }
}
