package com.player.util.structs;

/**
 * 鱼眼圆: 圆心(cx, cy)与半径 dr
 */
public class CircleStruct {
    public float cx;
    public float cy;
    public float dr;
}
