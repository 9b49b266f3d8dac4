/*
 * Click listener that also receives an item's id when its download button is pressed.
 */
package com.lanlevan.vr.ui.main.mine.local;

import android.view.View;

public interface ItemClickListener extends View.OnClickListener {

    /**
     * 点击下载按钮时触发
     *
     * @param id
     */
    void OnClickBtnDownload(int id);
}
