/*
 * Menu of target scenes that starts empty: callers add scenes by turning each WorkSceneInfo into a
 * PanelSceneModule, and remove them by thumbnail URL. Items are 60dp squares with a 10dp margin,
 * and setBackShowSingleItem(true) asks the adapter to show only the single checked item once one
 * is found.
 */
package com.lanlevan.panoediter.editer.menu;

import android.content.Context;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.panoediter.R;
import com.lanlevan.playerui.pano.WorkSceneInfo;

import java.util.List;
import java.util.ListIterator;

public class PopMenuSceneTarget extends PopMenuBase<PanelSceneModule> {


    public PopMenuSceneTarget(Context context) {
        super(context);
        setTitle(R.string.pano_edite_menu_target_scene);
        setHeightItem( (int) DTUtils.dpToPx(getContext(), 60));
        setWidthItem( (int) DTUtils.dpToPx(getContext(), 60));
        setMarginItem( (int) DTUtils.dpToPx(getContext(), 10));
        setBackShowSingleItem(true);
    }


    /**
     * Inserts one at a time in list order, each through the single-item overload.
     */
    public PopMenuSceneTarget insertWorkSceneInfo(List<WorkSceneInfo> workSceneInfoList) {
        for (WorkSceneInfo info : workSceneInfoList) {
            insertWorkSceneInfo(info);
        }
        return this;
    }

    public PopMenuSceneTarget insertWorkSceneInfo(WorkSceneInfo workSceneInfo) {
        // Copies the thumbnail URL, name and checked flag at insert time; later changes to the
        // WorkSceneInfo are not reflected.
        PanelSceneModule panelSceneModule = new PanelSceneModule();
        panelSceneModule.imageUrl = workSceneInfo.getThumbUrl();
        panelSceneModule.name = workSceneInfo.getName();
        panelSceneModule.itemBackgroundDrawableRes = R.drawable.pano_edite_background_target_scene;
        panelSceneModule.setChecked(workSceneInfo.isChecked());
        itemInserted(panelSceneModule);
        return this;
    }


    /**
     * 从Menu上删除
     */
    public PopMenuSceneTarget removedWorkSceneInfo(WorkSceneInfo workSceneInfo) {

        // A null or empty list leaves the menu untouched.
        List<PanelSceneModule> adapterData = getDataList();
        if (adapterData != null && !adapterData.isEmpty()) {
            ListIterator<PanelSceneModule> iterator = adapterData.listIterator();
            while (iterator.hasNext()) {
                final PanelSceneModule pmodule = iterator.next();
                // Matches on thumbnail URL, not identity, so every item sharing that URL is
                // removed; removal goes through the live iterator so the walk can continue.
                if (!pmodule.imageUrl.equals(workSceneInfo.getThumbUrl())) continue;
                itemRemoved(iterator, pmodule);
            }
        }
        return this;
    }
}
