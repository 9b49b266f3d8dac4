/*
 * Click response that swaps one hotspot for another. Parsing reads a target hotspot name from the
 * hotspot's eventarg JSON and marks this hotspot hidden. A later state change hides every hotspot
 * in the current panorama that shares this hotspot's name and shows the one named by target.
 * Visibility is only flagged through copyhidden, which the hotspot view checks when it next lays
 * out.
 */
package com.player.panoplayer.hotpot.event.Impl;

import android.text.TextUtils;

import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   img 热区 响应事件
 */
public class ImgEventTargImpl extends AbsEventType {
    String target=null;//要显示的热区名
    @Override
    public void parseEventTargJson(String eventargjson) {
        // Set during parsing, so the hotspot starts hidden until another hotspot's event shows it.
        hotspot.copyhidden=true;
        try {
            String eventargs=hotspot.eventarg;
            // An empty eventarg or a JSON object without "target" leaves target null, so
            // eventTargChange later shows no hotspot.
            if(!TextUtils.isEmpty(eventargs)){
                JSONObject jsonObject = new JSONObject(eventargs);//获得EventargJson参数
                if (jsonObject.has("target")){
                    target=jsonObject.getString("target");//参数event中包含'target'参数
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 热区img 点击后隐藏自身并显示target热区
     * @param uiState
     */
    @Override
    public void eventTargChange(AbsHotspotView.UIState uiState) {
        hotspot.copyhidden=true;//点击后显示热区消失
        //跳转后的热区响应
        if(mpanoplayer.getHotpotListener() != null){
            mpanoplayer.getHotpotListener().PanoPlayOnTapAfterHotPot(hotspot, null);
        }
        //循环遍历本张图的热区列表，获得clone自己名字的热区隐藏/
        List<Hotspot> lshotspot=mpanoplayer.getCurrentPanoramaData().hotspotList;
        for (int i = 0; i < lshotspot.size(); i++)// 循环遍历所有热区
        {
            // Every entry's name must be non-null; entries whose name is the literal string "null"
            // are never hidden or shown.
            if(!lshotspot.get(i).name.equals("null")){
                if(lshotspot.get(i).name.equals(hotspot.name))//匹配到自身name后，隐藏热区
                {
                    lshotspot.get(i).copyhidden=true;//热区隐藏
                }
            }
            if(!lshotspot.get(i).name.equals("null")){
                // If target equals this hotspot's own name, this later check wins and the hotspot
                // ends up shown.
                if(lshotspot.get(i).name.equals(target))//匹配到target对应热区的唯一name后，显示热区
                {
                    lshotspot.get(i).copyhidden=false;//热区显示
                }
            }
        }
    }
}
