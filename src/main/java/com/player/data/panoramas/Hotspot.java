/*
 * Plain holder for one hotspot's parsed values; any field the parser leaves unset keeps the
 * default below.
 */
package com.player.data.panoramas;

import com.player.panoplayer.event.VisibleType;

/**
 * &lt;hotspot&gt; 节点: 热区
 */
public class Hotspot {
    public String name;
    public String style;
    public String stylearg;
    /**
     * Starts empty rather than null.
     */
    public String eventtype = "";
    public String eventarg;
    public String locdata;
    public float ath;
    public float atv;
    /**
     * Alpha and scale start at 1, and visibility starts at always.
     */
    public float alpha = 1.0f;
    public float scale = 1.0f;
    public float yoffset;
    public boolean hidden;
    public boolean copyhidden;
    public boolean checkrange;
    public boolean isvrtiles;
    public VisibleType visibleposition = VisibleType.VISIBLE_ALWAYS;

    @Override
    public String toString() {
        // Prints only the name, style, event and position fields plus hidden; the rest are left
        // out.
        return "\n  hotspot:\n" +
                "  name = " + name + "\n" +
                "  style = " + style + "\n" +
                "  stylearg = " + stylearg + "\n" +
                "  eventtype = " + eventtype + "\n" +
                "  eventarg = " + eventarg + "\n" +
                "  ath = " + ath + "\n" +
                "  atv = " + atv + "\n" +
                "  hidden = " + hidden;
    }
}
