/*
 * Gaze-dwell timer for VR hotspots. Each registered VrEventObject holds a yaw/pitch target, and
 * render checks whether the view center lies within 0.1 of it on both axes. While it stays there,
 * elapsed milliseconds build up in the object's process until they reach TIIMER_COUNT and fire its
 * completion handler. Leaving the target, or leaving the VR view modes, posts a cancel that resets
 * the progress.
 */
package com.player.panoplayer.event;

import android.graphics.PointF;

import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;

import java.util.ArrayList;
import java.util.List;

public class TriggerDetector {

    public List<VrEventObject> vrEventObjectlist = new ArrayList<VrEventObject>();
    PanoPlayer mpanoplayer;

    public TriggerDetector(PanoPlayer panoplayer) {
        mpanoplayer = panoplayer;

    }

    /**
     * 添加事件
     *
     * @param vrEventObject
     */
    public void addVrEvent(VrEventObject vrEventObject) {
        vrEventObjectlist.add(vrEventObject);
    }


    /**
     * 移除事件
     *
     * @param vrEventObject
     */
    public void removeVrEventListener(VrEventObject vrEventObject) {
        // Matches by reference rather than equals, and removes only the first match.
        for (int i = 0; i < vrEventObjectlist.size(); i++) {
            VrEventObject tmpvreventobject = vrEventObjectlist.get(i);
            if (tmpvreventobject == vrEventObject) {
                vrEventObjectlist.remove(vrEventObjectlist.get(i));
                break;
            }
        }
    }

    public void clear() {
        if (vrEventObjectlist != null && vrEventObjectlist.size() != 0) {
            // Removing the list from itself empties it, and the same list object stays in place.
            vrEventObjectlist.removeAll(vrEventObjectlist);
        }
    }


    private boolean isWithinCenter(float yaw, float pitch, GLPlayerView.ViewModeType renderModelType, int height) {
        boolean isWithin = false;
        // Without a model, or for any pass other than the left eye, the target always counts as
        // outside.
        if (mpanoplayer.model != null) {
            if (renderModelType == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE) {
                PointF tmpPointF = mpanoplayer.getCenterYawAndPitchPoint(renderModelType, height);
                float tmpyaw = tmpPointF.x;
                float tmppitch = tmpPointF.y;
                float yawdif = Math.abs(tmpyaw - yaw);
                float pitchdif = Math.abs(tmppitch - pitch);
                // Plain absolute differences per axis. A target yaw of 1.05 against a center of
                // 1.00 differs by 0.05 and passes, while 1.15 fails.
                if (yawdif < 0.1 && pitchdif < 0.1) {
                    isWithin = true;
                }
            }
        }
        return isWithin;
    }

    public final int TIIMER_COUNT = 3000;

    public synchronized void render(GLPlayerView.ViewModeType renderModelType) {
        if (ViewMode.VIEWMODE_VR_HORIZONTAL == mpanoplayer.getViewMode() || ViewMode.VIEWMODE_VR_VERTICAL == mpanoplayer.getViewMode() || ViewMode.VIEWMODE_VR == mpanoplayer.getViewMode()) {
            // Only the left-eye pass advances timers, so a frame drawn for both eyes advances them
            // once.
            if (renderModelType == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE) {
                for (int i = 0; i < vrEventObjectlist.size(); i++) {
                    VrEventObject vrEventObject = vrEventObjectlist.get(i);
                    if (vrEventObject != null) {
                        boolean iscenter = false;
                        int tmpheight = 0;

                        if (vrEventObject.hsvView.yoffset != 0) {
                            tmpheight = (int) (mpanoplayer.getHeight() / 2 - vrEventObject.hsvView.yoffset);
                        } else {
                            tmpheight = mpanoplayer.getHeight() / 2;
                        }
                        iscenter = isWithinCenter(vrEventObject.yaw, vrEventObject.pitch, renderModelType, tmpheight);
                        if (iscenter) {
                            // A zero currenttime marks a fresh dwell, so the first centered frame
                            // adds nothing. Later frames add the time since the previous frame;
                            // for example, frames 16 ms apart reach 3000 after about 188 frames.
                            if (vrEventObject.currenttime == 0) {
                                vrEventObject.currenttime = System.currentTimeMillis();
                            }
                            vrEventObject.process = vrEventObject.process + (System.currentTimeMillis() - vrEventObject.currenttime);
                            // Progress is held at zero while the hotspot is hidden, and also while
                            // it is visible with checkrange set.
                            if (vrEventObject.hsvView.getHotspot().copyhidden) {
                                vrEventObject.process = 0;
                            }
                            if (!vrEventObject.hsvView.getHotspot().copyhidden 
                                && vrEventObject.hsvView.getHotspot().checkrange) {
                                vrEventObject.process = 0;
                            }
                            if (vrEventObject.process >= TIIMER_COUNT) {
                                vrEventObject.process = 0;
                                vrEventObject.vrEventTimerCompleteHandler();
                                // Returning here skips the remaining events for this frame and
                                // leaves this object's currenttime unchanged.
                                return;
                            } else {
                                vrEventObject.vrEventTimerCallHandler();
                            }
                        } else {
                            vrEventObject.vrEventTimerCancelHandler();
                        }
                        // Stamped after every check so the next centered frame measures only one
                        // frame's gap. The cancel handler's reset of currenttime is posted, so it
                        // runs later on the handler's thread.
                        vrEventObject.currenttime = System.currentTimeMillis();
                    }
                }
            }
        } else {
            for (int i = 0; i < vrEventObjectlist.size(); i++) {
                vrEventObjectlist.get(i).vrEventTimerCancelHandler();
            }

        }
    }


}
