/*
 * Turns an XML string into a ManagerData tree. It parses with the JDK DOM builder, then walks the
 * root's direct child elements, matching tag names case-insensitively, and hands settings, each
 * scene and global background music to dedicated builders. Every builder reads attributes through
 * the shared helpers number and bool, which fall back to a default when an attribute is absent,
 * blank or unparsable. Unknown tags are skipped silently, so malformed content degrades to
 * defaults rather than failing. Only a null input or an XML syntax error makes parse return null.
 */
package com.player.parser;

import com.player.data.ManagerData;
import com.player.data.Settings;
import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.ImageViewData;
import com.player.data.panoramas.LenParam;
import com.player.data.panoramas.PanoramaData;
import com.player.data.panoramas.Preview;
import com.player.data.panoramas.Scenes;
import com.player.panoplayer.event.VisibleType;
import com.player.util.DLog;
import com.player.util.PLMath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.text.ParseException;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析播放器 XML(&lt;DetuVr&gt;: settings, scenes/scene(preview, image, view, hotspots, backgroundmusic),
 * backgroundmusic) 为 ManagerData
 */
public class ManagerDataParser {
    private static final String TAG = ManagerDataParser.class.getSimpleName();

    /**
     * Returns null for null input or unparsable XML; otherwise returns a ManagerData whose scenes
     * list exists even when the document has no scenes element.
     */
    public ManagerData parse(String xml, String basePath) {
        if (xml == null) {
            return null;
        }
        Document document;
        try {
            // The input is trimmed first because leading whitespace before an XML declaration
            // makes the DOM parser reject the document.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml.trim())));
        } catch (Exception e) {
            DLog.e(TAG, "xml parse error: " + e.getMessage());
            return null;
        }
        Element root = document.getDocumentElement();
        ManagerData managerData = new ManagerData();
        // A null basePath leaves whatever default ManagerData assigns.
        if (basePath != null) {
            managerData.basePath = basePath;
        }
        managerData.scenes = new Scenes();
        // Only direct children of the root are examined, so a settings element nested deeper is
        // ignored.
        for (Element child : children(root)) {
            String tag = child.getTagName();
            if ("settings".equalsIgnoreCase(tag)) {
                managerData.settings = parseSettings(child);
            } else if ("scenes".equalsIgnoreCase(tag)) {
                for (Element scene : children(child)) {
                    if ("scene".equalsIgnoreCase(scene.getTagName())) {
                        // Scenes are appended in document order, so list indexes follow the XML.
                        managerData.scenes.panoramalist.add(parseScene(scene));
                    }
                }
            } else if ("backgroundmusic".equalsIgnoreCase(tag)) {
                // If several backgroundmusic elements appear, the last one wins because each
                // assignment overwrites the previous.
                managerData.backmp3 = parseMusic(child);
            }
        }
        return managerData;
    }

    /**
     * DOM getAttribute returns an empty string for a missing attribute, so absent text settings
     * become empty strings rather than null; enablevr defaults to false.
     */
    private Settings parseSettings(Element e) {
        Settings settings = new Settings();
        settings.init = e.getAttribute("init");
        settings.initmode = e.getAttribute("initmode");
        settings.enablevr = bool(e, "enablevr", false);
        settings.title = e.getAttribute("title");
        return settings;
    }

    /**
     * Builds one scene; preview is always created so callers can read preview.url without a null
     * check, even when no preview element exists.
     */
    private PanoramaData parseScene(Element e) {
        PanoramaData data = new PanoramaData();
        data.name = e.getAttribute("name");
        data.title = e.getAttribute("title");
        data.thumbUrl = e.getAttribute("thumburl");
        data.preview = new Preview();
        for (Element child : children(e)) {
            String tag = child.getTagName();
            if ("preview".equalsIgnoreCase(tag)) {
                data.preview.url = child.getAttribute("url");
                data.preview.type = child.getAttribute("type");
            } else if ("image".equalsIgnoreCase(tag)) {
                data.image = parseImage(child);
            } else if ("view".equalsIgnoreCase(tag)) {
                data.imageViewData = parseView(child);
            } else if ("hotspots".equalsIgnoreCase(tag)) {
                // Hotspots may sit inside a hotspots container or directly under the scene; both
                // forms feed the same list in document order.
                for (Element hotspot : children(child)) {
                    if ("hotspot".equalsIgnoreCase(hotspot.getTagName())) {
                        data.hotspotList.add(parseHotspot(hotspot));
                    }
                }
            } else if ("hotspot".equalsIgnoreCase(tag)) {
                data.hotspotList.add(parseHotspot(child));
            } else if ("backgroundmusic".equalsIgnoreCase(tag)) {
                data.backmp3 = parseMusic(child);
            }
        }
        // A scene without a view element still gets a default ImageViewData, so later code can
        // rely on imageViewData being non-null.
        if (data.imageViewData == null) {
            data.imageViewData = new ImageViewData();
        }
        return data;
    }

    /**
     * Missing numeric attributes become 0, except gamma, which keeps the value Image starts with.
     */
    private Image parseImage(Element e) {
        Image image = new Image();
        image.type = e.getAttribute("type");
        image.url = e.getAttribute("url");
        // The cast truncates toward zero, so a device value parsed as 2.7 is stored as 2.
        image.device = (int) number(e, "device", 0);
        image.rx = number(e, "rx", 0);
        image.ry = number(e, "ry", 0);
        image.rz = number(e, "rz", 0);
        image.degree = number(e, "degree", 0);
        image.maskdegree = number(e, "maskdegree", 0);
        image.gamma = number(e, "gamma", image.gamma);
        // hasAttribute distinguishes absent from empty here: an absent rectdata or biaoding stays
        // null, which buildMesh in the renderer checks before parsing biaoding.
        image.rectdata = e.hasAttribute("rectdata") ? e.getAttribute("rectdata") : null;
        image.biaoding = e.hasAttribute("biaoding") ? e.getAttribute("biaoding") : null;
        // A lens entry is added only if at least one coefficient is present; missing ones are 0,
        // so a="1.5" alone yields a=1.5, b=c=d=0.
        if (e.hasAttribute("a") || e.hasAttribute("b") || e.hasAttribute("c") || e.hasAttribute("d")) {
            LenParam lenParam = new LenParam();
            lenParam.a = number(e, "a", 0);
            lenParam.b = number(e, "b", 0);
            lenParam.c = number(e, "c", 0);
            lenParam.d = number(e, "d", 0);
            image.lenParam.add(lenParam);
        }
        return image;
    }

    /**
     * fov/fovmin/fovmax 作用于 viewmode 所指的模式(默认为 default), defovmax 为默认模式的最大视角
     */
    private ImageViewData parseView(Element e) {
        // Every field starts from ImageViewData's own default, so only attributes actually present
        // override it.
        ImageViewData view = new ImageViewData();
        view.hlookat = number(e, "hlookat", view.hlookat);
        view.hlookatmin = number(e, "hlookatmin", view.hlookatmin);
        view.hlookatmax = number(e, "hlookatmax", view.hlookatmax);
        view.vlookat = number(e, "vlookat", view.vlookat);
        view.vlookatmin = number(e, "vlookatmin", view.vlookatmin);
        view.vlookatmax = number(e, "vlookatmax", view.vlookatmax);
        view.vrfov = number(e, "vrfov", view.vrfov);
        view.righteye = number(e, "righteye", view.righteye);
        view.gyroEnable = bool(e, "gyroEnable", view.gyroEnable);
        // Absent viewmode stays null; equalsIgnoreCase(null) is false, so null falls through to
        // the default branch below.
        view.viewmode = e.hasAttribute("viewmode") ? e.getAttribute("viewmode") : null;
        // defovmax is read before the mode branches, so in the default branch a fovmax attribute
        // overwrites it: defovmax=120 with fovmax=100 ends as 100.
        view.deffovmax = number(e, "defovmax", view.deffovmax);
        // The generic fov/fovmin/fovmax attributes go only to the mode named by viewmode; the
        // other modes keep their defaults.
        if ("fisheye".equalsIgnoreCase(view.viewmode)) {
            view.fisheyefov = number(e, "fov", view.fisheyefov);
            view.fisheyefovmin = number(e, "fovmin", view.fisheyefovmin);
            view.fisheyefovmax = number(e, "fovmax", view.fisheyefovmax);
        } else if ("littleplanet".equalsIgnoreCase(view.viewmode)) {
            view.littleplanetfov = number(e, "fov", view.littleplanetfov);
            view.littleplanetfovmin = number(e, "fovmin", view.littleplanetfovmin);
            view.littleplanetfovmax = number(e, "fovmax", view.littleplanetfovmax);
        } else if ("sphere".equalsIgnoreCase(view.viewmode)) {
            view.spherefov = number(e, "fov", view.spherefov);
            view.spherefovmin = number(e, "fovmin", view.spherefovmin);
            view.spherefovmax = number(e, "fovmax", view.spherefovmax);
        } else {
            view.deffov = number(e, "fov", view.deffov);
            view.deffovmin = number(e, "fovmin", view.deffovmin);
            view.deffovmax = number(e, "fovmax", view.deffovmax);
        }
        return view;
    }

    /**
     * Builds one hotspot; text attributes become empty strings when absent, position and yoffset
     * default to 0, alpha and scale keep Hotspot's defaults.
     */
    private Hotspot parseHotspot(Element e) {
        Hotspot hotspot = new Hotspot();
        hotspot.name = e.getAttribute("name");
        hotspot.style = e.getAttribute("style");
        hotspot.stylearg = e.getAttribute("stylearg");
        hotspot.eventtype = e.getAttribute("eventtype");
        hotspot.eventarg = e.getAttribute("eventarg");
        hotspot.locdata = e.getAttribute("locdata");
        hotspot.ath = number(e, "ath", 0);
        hotspot.atv = number(e, "atv", 0);
        hotspot.alpha = number(e, "alpha", hotspot.alpha);
        hotspot.scale = number(e, "scale", hotspot.scale);
        hotspot.yoffset = number(e, "yoffset", 0);
        hotspot.hidden = bool(e, "hidden", false);
        // copyhidden records the hidden state as loaded, before any runtime change to hidden.
        hotspot.copyhidden = hotspot.hidden;
        hotspot.checkrange = bool(e, "checkrange", false);
        hotspot.isvrtiles = bool(e, "isvrtiles", false);
        // Only the value postimer, in any letter case, changes visibleposition; any other value
        // leaves it as Hotspot initializes it.
        if ("postimer".equalsIgnoreCase(e.getAttribute("visibleposition"))) {
            hotspot.visibleposition = VisibleType.VISIBLE_POSTIMER;
        }
        return hotspot;
    }

    private BackMusic parseMusic(Element e) {
        BackMusic music = new BackMusic();
        music.url = e.getAttribute("url");
        music.isautoplay = bool(e, "isautoplay", false);
        // Volume is truncated to an int and is 0 when absent.
        music.volume = (int) number(e, "volume", 0);
        return music;
    }

    /**
     * Collects only element children, skipping text, whitespace and comment nodes, in document
     * order; grandchildren are not included.
     */
    private static java.util.List<Element> children(Element parent) {
        java.util.List<Element> list = new java.util.ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) node);
            }
        }
        return list;
    }

    /**
     * Trims the attribute, returns def when it is blank, and logs then returns def when PLMath
     * cannot parse it, so a bad value never aborts parsing.
     */
    private static float number(Element e, String name, float def) {
        String value = e.getAttribute(name).trim();
        if (value.isEmpty()) {
            return def;
        }
        try {
            return PLMath.string2Float(value);
        } catch (ParseException ex) {
            DLog.e(TAG, name + " is not a number: " + value);
            return def;
        }
    }

    /**
     * Missing or blank gives def; "true" in any case or "1" gives true; any other text, such as
     * "yes" or "0", gives false.
     */
    private static boolean bool(Element e, String name, boolean def) {
        String value = e.getAttribute(name).trim();
        return value.isEmpty() ? def : "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
