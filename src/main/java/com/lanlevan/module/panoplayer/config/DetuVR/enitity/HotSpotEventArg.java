/*
 * Serializes the target scene name as a one-key JSON object; a null target leaves the object
 * empty, giving "{}".
 */
package com.lanlevan.module.panoplayer.config.DetuVR.enitity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点点击事件参数，链接热点跳转的目标场景名
 */
public class HotSpotEventArg {
    public String target;

    public HotSpotEventArg(String target) {
        this.target = target;
    }

    public String getJson(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("target",target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
