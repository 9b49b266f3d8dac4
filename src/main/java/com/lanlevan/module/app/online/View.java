/*
 * Plain data holder for one entry of the player's view settings, filled field by field by
 * OnlineConfigure.getPlayerJsonViewSettings, with no validation.
 */
package com.lanlevan.module.app.online;

/**
 * 播放器视角参数 (在线参数 PlayerJsonViewSettings 的一项)
 */
public class View {

    public String viewmode;
    public float hlookat;
    public float vlookat;
    public float fov;
    public float vrfov;
    public float vrz;
    public float righteye;
    public float fovmin;
    public float fovmax;
    public float defovmax;

    /**
     * The argument order matches the JSON keys read by getPlayerJsonViewSettings; swapping two
     * float parameters would still compile but would mix up fields.
     */
    public View(String viewmode, float hlookat, float vlookat, float fov, float vrfov, float vrz, float righteye, float fovmin, float fovmax, float defovmax) {
        this.viewmode = viewmode;
        this.hlookat = hlookat;
        this.vlookat = vlookat;
        this.fov = fov;
        this.vrfov = vrfov;
        this.vrz = vrz;
        this.righteye = righteye;
        this.fovmin = fovmin;
        this.fovmax = fovmax;
        this.defovmax = defovmax;
    }
}
