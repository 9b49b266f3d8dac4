/*
 * Bottom menu that lists every file in the asset folder pano_edite/map as a square 60dp item with
 * a 10dp margin and a shared background drawable. The list is built once, in the constructor, and
 * no item gets a description.
 */
package com.lanlevan.panoediter.editer.menu;

import android.content.Context;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.panoediter.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PopMenuMap extends PopMenuBase {

    public PopMenuMap(Context context) {
        super(context);
        setTitle(R.string.pano_edite_menu_mark_type);
        setHeightItem((int) DTUtils.dpToPx(getContext(), 60));
        setWidthItem((int) DTUtils.dpToPx(getContext(), 60));
        setMarginItem((int) DTUtils.dpToPx(getContext(), 10));
        itemInserted(makeDataList());
    }

    private List makeDataList() {
        List<PanelMenuItemModule> itemModules = new ArrayList<>();

        try {
            String[] markNameArray = getContext().getAssets().list("pano_edite/map");
            for (String name : markNameArray) {
                PanelMenuItemModule module = new PanelMenuItemModule();
                module.imageResLocal = new StringBuffer("file:///android_asset/pano_edite/map/").append(name).toString();
                module.itemBackgroundDrawableRes = R.drawable.pano_edite_background_map;
                itemModules.add(module);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return itemModules;
    }
}
