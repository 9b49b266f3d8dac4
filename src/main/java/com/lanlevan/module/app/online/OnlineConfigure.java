/*
 * Builds and recognises the URLs and player configuration strings the panorama player uses, all
 * derived from templates held in Constants. A share URL substitutes a work id into the share
 * template, and the template text before the placeholder decides whether a URL is a share link.
 * getDetuPanoUrlID reads the numeric id back from the last path segment, and isLiveXMLUrl relies
 * on that. Player XML is filled by picture mode, and the JSON view settings are parsed into View
 * objects.
 */
package com.lanlevan.module.app.online;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevan.module.app.Constants;
import com.lanlevan.module.app.DTBaseApplication;
import com.lanlevan.module.libs.LogUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 在线参数与播放器配置: 播放器 XML (Constants 中的模板)、分享地址、全景/直播地址的识别
 */
public class OnlineConfigure {

    private static final String TAG = "OnlineConfigure";
    /**
     * Marker inside the share URL template, replaced by the id when building a link and used to
     * cut the prefix when recognising one.
     */
    private static final String ID_PLACEHOLDER = "{%id%}";

    private static OnlineConfigure instance;

    public static synchronized OnlineConfigure getInstance() {
        if (instance == null) {
            instance = new OnlineConfigure();
        }
        return instance;
    }

    /**
     * 友盟在线参数
     */
    public String getConfigParams(String key) {
        return OnlineConfigAgent.getInstance().getConfigParams(DTBaseApplication.getAppContext(), key);
    }

    /**
     * 作品的分享(网页)地址
     */
    public String getShareDetuNetUrl(long id) {
        // Example: for id 123 every "{%id%}" in the template becomes "123".
        return Constants.CONSTANT_SHARE_URL.replace(ID_PLACEHOLDER, String.valueOf(id));
    }

    /**
     * 是否为作品的分享地址
     */
    public boolean isDetuPanoUrl(String url) {
        // Only the template text up to the placeholder is compared, so any id after it matches;
        // blanks around the url are ignored.
        String prefix = Constants.CONSTANT_SHARE_URL.substring(0, Constants.CONSTANT_SHARE_URL.indexOf(ID_PLACEHOLDER));
        return url != null && url.trim().startsWith(prefix);
    }

    /**
     * 地址中的作品 id (路径的最后一段), 没有时返回 -1
     */
    public long getDetuPanoUrlID(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        String last = Uri.parse(url.trim()).getLastPathSegment();
        // The digits-only check rejects signs and letters; a digit string too long for a long
        // still throws, and the catch turns that into -1. Example: ".../live/42" gives 42,
        // ".../live/abc" gives -1.
        if (last == null || !last.matches("\\d+")) {
            return -1;
        }
        try {
            return Long.parseLong(last);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 是否为直播流地址
     */
    public boolean isLiveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("rtmp://") || lower.startsWith("rtsp://") || lower.endsWith(".m3u8") || lower.endsWith(".flv");
    }

    /**
     * 是否为直播的网页/配置地址 (带直播 id)
     */
    public boolean isLiveXMLUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        // Needs an http(s) URL whose path contains /live/ and ends in a positive numeric id, so an
        // id of 0 fails.
        return (lower.startsWith("http://") || lower.startsWith("https://")) && lower.contains("/live/") && getDetuPanoUrlID(url) > 0;
    }

    public String getPanoPlayerXmlStr(String url, int device, int picmode) {
        return getPanoPlayerXmlStr(url, device, picmode, "");
    }

    /**
     * 生成播放器所需的 xml
     *
     * @param picmode 3 图片, 6 视频, 8 直播
     */
    public String getPanoPlayerXmlStr(String url, int device, int picmode, String calibration) {
        if (picmode == 8) {
            return String.format(Locale.US, Constants.PanoPlayer_Live, url);
        }
        // Only mode 6 becomes "video"; 3 and any other value fall back to "sphere". The first
        // template argument is always empty, and a null calibration becomes "".
        String type = picmode == 6 ? "video" : "sphere";
        return String.format(Locale.US, Constants.PanoPlayer_Template, "", type, url, device, calibration == null ? "" : calibration);
    }

    /**
     * 播放器视角参数
     */
    public List<View> getPlayerJsonViewSettings() {
        List<View> views = new ArrayList<>();
        // A missing key, wrong type or malformed JSON is logged and ends parsing, so the list
        // keeps only the entries parsed before the failure, possibly none.
        try {
            JsonObject root = new JsonParser().parse(Constants.PlayerJsonViewSettings).getAsJsonObject();
            JsonArray array = root.getAsJsonArray("view");
            for (JsonElement element : array) {
                JsonObject v = element.getAsJsonObject();
                views.add(new View(v.get("viewmode").getAsString(),
                        v.get("hlookat").getAsFloat(), v.get("vlookat").getAsFloat(), v.get("fov").getAsFloat(),
                        v.get("vrfov").getAsFloat(), v.get("vrz").getAsFloat(), v.get("righteye").getAsFloat(),
                        v.get("fovmin").getAsFloat(), v.get("fovmax").getAsFloat(), v.get("defovmax").getAsFloat()));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return views;
    }
}
