/*
 * Lets the tween engine animate camera and model state of a GLPlayerView, chiefly field of view,
 * Euler angles, offsets and scale. The engine calls getValues to read the current numbers for a
 * tween type and calls setValues on each step to write interpolated ones. Both cast the target and
 * hand off to readValues and writeValues, which can also be called directly. Each tween type
 * constant picks a group of values in the view's gesture and model, and the read and write sides
 * of one type must agree on how many values there are and in what order.
 */
package com.player.engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.player.panoplayer.GLPlayerView;

public class ViewTweenAccessor implements TweenAccessor {
    /**
     * angle of field of view;
     */
    public static final int FOV = 1;
    /**
     * FOV: angle of field of view;  perspective of the model;
     */
    public static final int FOV_MODEL_F = 2;
    /**
     * PITCH: EULER[1] ;   perspective of the model
     */
    public static final int PITCH_MODEL_F = 3;
    /**
     * FOV:  PITCH:  YAW:    perspective of the model
     */
    public static final int FOV_EULER_MODEL_F = 4;
    /**
     * YAW: camera y , PITCH: ox
     */
    public static final int YAW_PITCH = 5;
    /**
     * FOV:   PITCH:  YAW:  perspective and transition factor of the model
     */
    public static final int EULER_FOV_MODEL = 6;
    /**
     * xoffset   yoffset
     */
    public static final int OFFSET = 7;
    /**
     * PITCH,绕ox 旋转
     */
    public static final int PITCH = 8;
    /**
     * YAW,绕oy 旋转
     */
    public static final int YAW = 9;
    /**
     * xy 方向的拉伸
     */
    public static final int XY_SCALE = 10;
    /**
     * model xy 方向的拉伸
     */
    public static final int XY_SCALE_MODEL = 11;
    /**
     * X_OFFSET
     */
    public static final int X_OFFSET = 12;
    /**
     * Y_OFFSET
     */
    public static final int Y_OFFSET = 13;

    @Override
    public int getValues(Object target, int tweenType, float[] returnValues) {
        // The target must be a GLPlayerView, or the cast throws ClassCastException.
        GLPlayerView view = (GLPlayerView) target;
        return readValues(view, tweenType, returnValues);
    }

    @Override
    public void setValues(Object target, int tweenType, float[] newValues) {
        GLPlayerView view = (GLPlayerView) target;
        writeValues(view, tweenType, newValues);
    }

    // returns the number of values written into returnValues
    public int readValues(GLPlayerView target, int tweenType, float[] returnValues) {
        // A missing view or model yields 0 values, and so does an unknown tween type, since no
        // case sets len. returnValues must have as many slots as the chosen case fills, up to five
        // for EULER_FOV_MODEL.
        int len = 0;
        if (target == null || target.model == null) {
            return len;
        }
        switch (tweenType) {
            case FOV:
                returnValues[0] = target.gesture.getFovy();
                len = 1;
                break;
            case FOV_MODEL_F:
                returnValues[0] = target.gesture.getFovy();
                returnValues[1] = target.model.perspective;
                len = 2;
                break;
            case PITCH_MODEL_F:
                // Reads Euler index 1, which writeValues sets back through setPitch for this type.
                returnValues[0] = target.gesture.getEuler()[1];
                returnValues[1] = target.model.perspective;
                len = 2;
                break;
            case FOV_EULER_MODEL_F:
                returnValues[0] = target.gesture.getFovy();
                returnValues[1] = target.gesture.getEuler()[1];
                // Euler index 2 is paired with yaw on the write side.
                returnValues[2] = target.gesture.getEuler()[2];
                returnValues[3] = target.model.perspective;
                len = 4;
                break;
            case YAW_PITCH:
                returnValues[0] = target.gesture.yaw;
                returnValues[1] = target.gesture.pitch;
                len = 2;
                break;
            case EULER_FOV_MODEL:
                // The inner null check guards against model being cleared between the entry check
                // and this point. The slot order fovy, pitch, yaw, perspective, transition factor
                // matches what writeValues expects.
                synchronized (this) {
                    if (target.model != null) {
                        returnValues[0] = target.model.fovy;
                        returnValues[1] = target.gesture.getEuler()[1];
                        returnValues[2] = target.gesture.getEuler()[2];
                        returnValues[3] = target.model.perspective;
                        returnValues[4] = target.model.transitionFactor;
                    }
                }
                len = 5;
                break;
            case OFFSET:
                returnValues[0] = target.gesture.xOffset;
                returnValues[1] = target.gesture.yOffset;
                len = 2;
                break;
            case PITCH:
                returnValues[0] = target.gesture.pitch;
                len = 1;
                break;
            case YAW:
                returnValues[0] = target.gesture.yaw;
                len = 1;
                break;
            case XY_SCALE:
                returnValues[0] = target.gesture.xyScale;
                len = 1;
                break;
            // Reads only the gesture scale; writeValues copies the value into both gesture and
            // model.
            case XY_SCALE_MODEL:
                returnValues[0] = target.gesture.xyScale;
                len = 1;
                break;

            case X_OFFSET:
                returnValues[0] = target.gesture.xOffset;
                len = 1;
                break;

            case Y_OFFSET:
                returnValues[0] = target.gesture.yOffset;
                len = 1;
                break;

        }
        return len;
    }

    /**
     * Writes the first entries of newValues into the gesture, the model or both, depending on
     * tweenType. A null view or model makes it a no-op, and an unknown type changes nothing. FOV,
     * EULER_FOV_MODEL and XY_SCALE_MODEL set their model fields while holding the model's monitor,
     * so code that also locks the model sees those values together.
     */
    public void writeValues(GLPlayerView target, int tweenType, float[] newValues) {
        if (target == null || target.model == null) {
            return;
        }
        switch (tweenType) {
            case FOV:
                // The repeated model checks around the lock guard against another thread clearing
                // the field in between.
                if (target.model != null) {
                    synchronized (target.model) {
                        if (target.model != null) {
                            target.model.fovy = newValues[0];
                        }
                    }
                }
                // The gesture fov is updated outside the lock, after the model, so both end with
                // the same value.
                target.gesture.setFovy(newValues[0]);
                break;
            case FOV_MODEL_F:
                target.gesture.setFovy(newValues[0]);
                target.model.perspective = newValues[1];
                break;
            case PITCH_MODEL_F:
                target.gesture.setPitch(newValues[0]);
                target.model.perspective = newValues[1];
                break;
            case FOV_EULER_MODEL_F:
                target.gesture.setFovy(newValues[0]);
                // Pitch and yaw go to both gesture and model, so the camera and the model stay in
                // step.
                target.gesture.setPitch(newValues[1]);
                target.model.pitch = newValues[1];
                target.gesture.yaw = newValues[2];
                target.model.yaw = newValues[2];
                target.model.perspective = newValues[3];
                break;
            case YAW_PITCH:
                target.gesture.yaw = newValues[0];
                target.gesture.pitch = newValues[1];
                break;
            case EULER_FOV_MODEL:
                target.gesture.setFovy(newValues[0]);
                // Builds a full Euler array with index 0 forced to 0, pitch at index 1 and yaw at
                // index 2, and SetEuler applies it after the model fields are set. For newValues
                // {60, 10, 45, 1, 0.5}, the gesture gets fov 60 and Euler {0, 10, 45}, and the
                // model gets pitch 10, yaw 45, fovy 60, perspective 1 and transition factor 0.5.
                float[] euler = new float[3];
                euler[0] = 0;
                euler[1] = newValues[1];
                euler[2] = newValues[2];
                if (target.model != null) {
                    synchronized (target.model) {
                        if (target.model != null) {
                            target.model.pitch = newValues[1];
                            target.model.yaw = newValues[2];
                            target.model.fovy = newValues[0];
                            target.model.perspective = newValues[3];
                            target.model.transitionFactor = newValues[4];
                        }
                    }
                }
                target.gesture.SetEuler(euler);
                break;
            case OFFSET:
                target.gesture.xOffset = newValues[0];
                target.gesture.yOffset = newValues[1];
                break;
            case PITCH:
                target.gesture.pitch = newValues[0];
                break;
            case YAW:
                target.gesture.yaw = newValues[0];
                break;
            case XY_SCALE:
                target.gesture.xyScale = newValues[0];
                break;
            case XY_SCALE_MODEL:
                if (target.model != null) {
                    synchronized (target.model) {
                        if (target.model != null) {
                            target.gesture.xyScale = newValues[0];
                            target.model.xyScale = newValues[0];
                        }
                    }
                }
                break;
            case X_OFFSET:
                target.gesture.xOffset = newValues[0];
                break;
            case Y_OFFSET:
                target.gesture.yOffset = newValues[0];
                break;
        }
    }
}
