package com.lanlevan.vr.ui.widget.seek;

/**
 * 拖动条指示文字回调
 */
public interface SeekBarInterface {
    /**
     * @return 显示在滑块上方的文字
     */
    String progressChangeCallBack(IndicatorSeekBar seekBar, int progress, int maxProgress);
}
