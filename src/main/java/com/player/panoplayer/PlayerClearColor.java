/*
 * Splits a packed ARGB int into four float channels, each kept in the 0–255 range rather than
 * normalized to 0–1.
 */
package com.player.panoplayer;

import android.graphics.Color;

/**
 * GL 清屏颜色, 各分量 0-255
 */
public class PlayerClearColor {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public PlayerClearColor(int color) {
        this.alpha = Color.alpha(color);
        this.red = Color.red(color);
        this.green = Color.green(color);
        this.blue = Color.blue(color);
    }
}
