/*
 * Table row of PANO_SCENES: id is the primary key, null until insertion, when PanoScenesDao fills
 * it in; panoJson holds a serialized PanoJson.
 */
package com.lanlevan.panoediter.data.dao;

/**
 * Entity mapped to table "PANO_SCENES".
 */
public class PanoScenes {

    private Long id;
    private String panoJson;

    public PanoScenes() {
    }

    public PanoScenes(Long id, String panoJson) {
        this.id = id;
        this.panoJson = panoJson;
    }

    public String getPanoJson() {
        return panoJson;
    }

    public void setPanoJson(String panoJson) {
        this.panoJson = panoJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
