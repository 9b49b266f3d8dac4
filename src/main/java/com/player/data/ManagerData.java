/*
 * Holds the player's data in public fields: global settings, the scene list and background music,
 * plus a debug flag and a base path that starts empty. toString prints each part, or "null" where
 * it is unset.
 */
package com.player.data;

import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Scenes;

public class ManagerData {
    public boolean debugModel;
    public String basePath = "";
    public Settings settings;
    public Scenes scenes;
    public BackMusic backmp3;

    @Override
    public String toString() {
        return "DetuVr: \n \n settings=" + (settings == null ? "null" : settings.toString()) + "\n scenes=" + (scenes == null ? "null" : scenes.toString()) + "\n backgroundmusic=" + (backmp3 == null ? "null" : backmp3.toString());
    }
}
