/*
 * Click response that jumps to another panorama. Parsing stores the target panorama name from the
 * eventarg JSON, and any state change loads that panorama, carrying over the current plugin's
 * options, then tells the hotspot listener which target was taken.
 */
package com.player.panoplayer.hotpot.event.Impl;

import android.text.TextUtils;

import com.player.panoplayer.OptionValue;
import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热区Link跳转
 */
public class LinkEventTargImpl extends AbsEventType {

    String target=null;//跳转全景图名
    @Override
    public void parseEventTargJson(String eventarg) {
        try {
            // Malformed JSON is caught below and leaves target null, which makes eventTargChange
            // do nothing.
            JSONObject jsonObject = new JSONObject(eventarg);
            if (jsonObject.has("target")){
                target = jsonObject.getString("target");// jump next image name
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 全景图本地跳转
     * @param uiState
     */
    @Override
    public void eventTargChange(AbsHotspotView.UIState uiState) {
        if(!TextUtils.isEmpty(target)){
            mpanoplayer.SetIsretain_mode(true);//设置本地跳转参数
            List<OptionValue> options=mpanoplayer.getCurPlugin().getOptions();//获得上一张图所有参数
            mpanoplayer.loadPano(target,options);//加载跳转图数据，传入全景名和上一张全景图所有参数

            //响应热区接口回调
            if(mpanoplayer.getHotpotListener() != null){
                // Fired after loadPano returns, with the target name as the second argument,
                // whereas the img response passes null there.
                mpanoplayer.getHotpotListener().PanoPlayOnTapAfterHotPot(hotspot, target);
            }
        }
    }



}
