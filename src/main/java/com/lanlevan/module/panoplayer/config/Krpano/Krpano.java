/*
 * Maps the root krpano element of a panorama configuration to Java through Simple XML annotations,
 * so the document can be read into this object graph and written back out. Attributes on the root
 * become scalar fields; the single nested elements scene, contextmenu, data, plugin, cursors and
 * events map to one entity each; repeated style, action, hotspot and layer elements become lists.
 * Every mapping is optional, and no field has an initializer, so any part missing from the
 * document stays null. The onstart attribute is the one value here held in two fields, as text for
 * the serializer and as a Boolean for callers, and its setter keeps both in step.
 */
package com.lanlevan.module.panoplayer.config.Krpano;

import com.lanlevan.module.panoplayer.config.Krpano.entity.Action;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Contextmenu;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Cursors;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Data;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Events;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Hotspot;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Layer;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Plugin;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Scene;
import com.lanlevan.module.panoplayer.config.Krpano.entity.Style;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "krpano")
public class Krpano {

    /**
     * A single optional child element; when the document has no scene element, this stays null.
     */
    @Element(name = "scene", required = false)
    Scene scene;

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /************************************开始attr*****************************************************/
    Boolean onstart;

    /**
     * Only this string is bound to the XML attribute. The plain onstart field above has no
     * annotation, so the serializer neither reads nor writes it.
     */
    @Attribute(name = "onstart", required = false)
    private String onstartAction;

    public Boolean getOnstart() {
        // Derives the result from the serialized text rather than from the onstart field, so after
        // parsing it reflects the document. Boolean.valueOf gives true only for "true" in any
        // letter case: onstart="TRUE" gives true, "yes" gives false, and a missing attribute gives
        // null.
        return onstartAction == null ? null : Boolean.valueOf(onstartAction);
    }

    public void setOnstart(Boolean onstart) {
        this.onstart = onstart;
        // Writes both fields so that the getter and the XML output agree; null clears the text,
        // which leaves the optional attribute without a value.
        this.onstartAction = onstart == null ? null : onstart.toString();
    }

    /**
     * The annotation name, with its underscore, decides the XML attribute name. The camel-case
     * Java name plays no part in that mapping.
     */
    @Attribute(name = "littleplanet_start", required = false)
    Boolean littleplanetStart;

    public Boolean getLittleplanetStart() {
        return littleplanetStart;
    }

    public void setLittleplanetStart(Boolean littleplanetStart) {
        this.littleplanetStart = littleplanetStart;
    }

    /**
     * Kept as raw attribute text; nothing in this class converts or checks it.
     */
    @Attribute(name = "debugmode", required = false)
    String debugmode;

    public String getDebugmode() {
        return debugmode;
    }

    public void setDebugmode(String debugmode) {
        this.debugmode = debugmode;
    }

    /************************************开始Element*****************************************************/
    @Element(name = "contextmenu", required = false)
    Contextmenu contextmenu;

    public Contextmenu getContextmenu() {
        return contextmenu;
    }

    public void setContextmenu(Contextmenu contextmenu) {
        this.contextmenu = contextmenu;
    }

    @Element(name = "data", required = false)
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Element(name = "plugin", required = false)
    Plugin plugin;

    public Plugin getPlugin() {
        return plugin;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }


    @Element(name = "cursors", required = false)
    Cursors cursors;

    public Cursors getCursors() {
        return cursors;
    }

    public void setCursors(Cursors cursors) {
        this.cursors = cursors;
    }

    @Element(name = "events", required = false)
    Events events;

    public Events getEvents() {
        return events;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    /**
     * Because the list is inline, each style element sits directly under krpano with no wrapping
     * list element. The list is null, not empty, when no style element is present.
     */
    @ElementList(entry = "style", inline = true, name = "style", required = false)
    List<Style> style;

    public List<Style> getStyle() {
        return style;
    }

    public void setStyle(List<Style> style) {
        this.style = style;
    }

    /**
     * krpano --->action
     */
    @ElementList(entry = "action", inline = true, name = "action", required = false)
    List<Action> action;

    public List<Action> getAction() {
        return action;
    }

    public void setAction(List<Action> action) {
        this.action = action;
    }

    //<hotspot name="hotspot1" url="hdpi/cross.png/show.png" scale="0.9" />
    @ElementList(entry = "hotspot", inline = true, name = "hotspot", required = false)
    List<Hotspot> hotspot;

    /**
     * Same inline mapping as style and action: every hotspot child of krpano becomes one list
     * entry, in document order.
     */
    public List<Hotspot> getHotspot() {
        return hotspot;
    }

    public void setHotspot(List<Hotspot> hotspot) {
        this.hotspot = hotspot;
    }

    //<layer name="textfield" type="text" x="45%" y="45%"
    // wordwrap="true" width="50%" height="20%"
    // visible="false" external="true"
    // editable="true" selectable="true" type="input"
    // text="Test123" bg="false" border="false" background="false"
    // />
    @ElementList(entry = "layer", inline = true, name = "layer", required = false)
    List<Layer> layer;

    public List<Layer> getLayer() {
        return layer;
    }

    public void setLayer(List<Layer> layer) {
        this.layer = layer;
    }

    /**
     * Stored as plain text under the underscored attribute name music_path; no path handling
     * happens here.
     */
    @Attribute(name = "music_path", required = false)
    String musicPath;

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    /**
     * Kept as text rather than a Boolean, so any value the document gives is passed through
     * unchanged.
     */
    @Attribute(name = "showerrors", required = false)
    String showerrors;


    public String getShowerrors() {
        return showerrors;
    }

    public void setShowerrors(String showerrors) {
        this.showerrors = showerrors;
    }

}
