/*
 * Holds a list of Scene objects behind a getter and setter; the list is stored as given and is
 * null until set.
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import java.util.List;

/**
 * 场景列表
 */
public class Scenes {
    List<Scene> sceneList;

    public List<Scene> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<Scene> sceneList) {
        this.sceneList = sceneList;
    }
}
