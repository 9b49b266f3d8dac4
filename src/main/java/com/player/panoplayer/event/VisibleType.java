package com.player.panoplayer.event;

/**
 * 热区的显示方式: VISIBLE_POSTIMER 为 VR 凝视触发后隐藏
 */
public enum VisibleType {
    VISIBLE_ALWAYS,
    VISIBLE_POSTIMER
}
