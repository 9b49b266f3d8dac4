/*
 * Scene data for a multi-scene work. Name, thumbnail URL, title and video flag are fixed at
 * construction; only the checked flag can change, and it starts false.
 */
package com.lanlevan.playerui.pano;

/**
 * 多场景作品中一个场景的信息 (场景名、缩略图、标题、是否视频场景、是否选中)
 */
public class WorkSceneInfo {

    private String name;
    private String thumbUrl;
    private String title;
    private boolean isVideo;
    private boolean checked;

    public WorkSceneInfo(String name, String thumbUrl, String title, boolean isVideo) {
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.title = title;
        this.isVideo = isVideo;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVideoScene() {
        return isVideo;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Written through ItemPano when the scene list selection changes.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
