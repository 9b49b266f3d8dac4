/*
 * Only two directions exist, TOP and BOTTOM.
 */
package com.lanlevan.vr.ui.widget.popopwindow;

/**
 * 弹出框的弹出方向
 */
public enum PopWindowDirection {
    TOP, BOTTOM
}
