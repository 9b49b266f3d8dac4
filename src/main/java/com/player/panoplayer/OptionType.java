package com.player.panoplayer;

/**
 * 播放器参数的类别(对应 IjkMediaPlayer.OPT_CATEGORY_*)
 */
public enum OptionType {
    OPT_CATEGORY_FORMAT,
    OPT_CATEGORY_CODEC,
    OPT_CATEGORY_SWS,
    OPT_CATEGORY_PLAYER
}
