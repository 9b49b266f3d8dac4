/*
 * Wraps the ordered list of scenes. toString prints a header, then "null" if the list is null or
 * empty, otherwise each scene's text in list order.
 */
package com.player.data.panoramas;

import java.util.ArrayList;
import java.util.List;

public class Scenes {

    public List<PanoramaData> panoramalist = new ArrayList<PanoramaData>();

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("\n scenes:").append(panoramalist == null || panoramalist.isEmpty() ? "null" : "");
        if (panoramalist != null)
            for (PanoramaData item : panoramalist) {
                builder.append(item.toString());
            }

        return builder.toString();
    }
}
