/*
 * Wraps one WorkSceneInfo for the scene list and delegates the checked state to it, so that state
 * is stored on the WorkSceneInfo object itself.
 */
package com.lanlevan.playerui.pano;

/**
 * 场景列表的一项
 */
public class ItemPano {

    private WorkSceneInfo data;

    public ItemPano(WorkSceneInfo data) {
        this.data = data;
    }

    public WorkSceneInfo getData() {
        return data;
    }

    public void setChecked(boolean checked) {
        data.setChecked(checked);
    }

    public boolean isChecked() {
        return data.isChecked();
    }
}
