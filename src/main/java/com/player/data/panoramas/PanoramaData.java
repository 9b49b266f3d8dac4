/*
 * Describes one scene: its name, title, thumbnail URL, preview, image, view settings, background
 * music and a hotspot list. The hotspot list starts empty rather than null. toString prints each
 * nested part, or "null" for an unset one, and then appends each hotspot's own text.
 */
package com.player.data.panoramas;

import java.util.ArrayList;
import java.util.List;

public class PanoramaData {

    public String name;
    public String title;
    public String thumbUrl;
    public Preview preview;
    public Image image;
    public ImageViewData imageViewData;
    public BackMusic backmp3;
    public List<Hotspot> hotspotList = new ArrayList<Hotspot>();

    @Override
    public String toString() {
        String res = "\n scene :　\n" +
                " name = \n" +
                " title = " + title + "\n" +
                " thumbUrl = " + thumbUrl + "\n" +
                " preview = " + (preview == null ? "null" : preview.toString()) + "\n" +
                " imageViewData = " + (imageViewData == null ? "null" : imageViewData.toString()) + "\n" +
                " image = " + (image == null ? "null" : image.toString()) + "\n" +
                " backgroundmusic = " + (backmp3 == null ? "null" : backmp3.toString()) + "\n" +
                " hotsport = " + hotspotList.toString();

        // "null" follows the hotspot label only when the list is empty; otherwise the loop below
        // supplies each hotspot's text.
        StringBuilder builder = new StringBuilder(res).append("\n hotsport = ").append(hotspotList.isEmpty() ? "null" : "");
        for (Hotspot item : hotspotList) {
            builder.append(item.toString());
        }
        return builder.toString();
    }
}
