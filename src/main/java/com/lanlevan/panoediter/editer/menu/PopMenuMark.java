/*
 * Bottom menu built in its constructor from the files in the asset folder pano_edite/mark, shown
 * as 45dp square items spaced by a 40dp margin. Each file becomes an item whose image is its
 * android_asset URI, and the first three items also get a localized description.
 */
package com.lanlevan.panoediter.editer.menu;

import android.content.Context;

import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.panoediter.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PopMenuMark extends PopMenuBase {

    public PopMenuMark(Context context) {
        super(context);
        setTitle(R.string.pano_edite_menu_mark_type);
        setHeightItem((int) DTUtils.dpToPx(getContext(), 45));
        setWidthItem((int) DTUtils.dpToPx(getContext(), 45));
        setMarginItem((int) DTUtils.dpToPx(getContext(), 40));
        itemInserted(makeDataList());
    }

    private List makeDataList() {
        List<PanelMenuItemModule> itemModules = new ArrayList<>();

        try {
            // An IOException here skips the loop, so the menu is left empty and the stack trace is
            // printed.
            String[] markNameArray = getContext().getAssets().list("pano_edite/mark");
            for (int i = 0, size = markNameArray.length; i < size; i++) {
                PanelMenuItemModule module = new PanelMenuItemModule();
                module.imageResLocal = new StringBuffer("file:///android_asset/pano_edite/mark/").append(markNameArray[i]).toString();

                // The description is picked by position in the order AssetManager.list returns, so
                // index 0 gets type_1 and index 2 gets type_3; a fourth file or any later one
                // keeps imageDesc unset.
                switch (i){
                    case 0:
                        module.imageDesc = getContext().getString(R.string.pano_edite_menu_mark_type_1);
                        break;
                    case 1:
                        module.imageDesc = getContext().getString(R.string.pano_edite_menu_mark_type_2);
                        break;
                    case 2:
                        module.imageDesc = getContext().getString(R.string.pano_edite_menu_mark_type_3);
                        break;
                }

                itemModules.add(module);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return itemModules;
    }
}
