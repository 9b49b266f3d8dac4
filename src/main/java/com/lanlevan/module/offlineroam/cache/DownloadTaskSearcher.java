/*
 * Collects what an offline panorama tour needs and where each file goes locally, working from a
 * parsed DetuVr config one scene at a time. search and searchScene turn each scene's main image
 * into DownloadTask objects whose targets sit in the directory FileUtils gives for the identity
 * id; a cube image becomes six face tasks. replaceToLocalPath rewrites non-cube image URLs inside
 * the XML text to local paths, and getLocalXmlFilePath gathers those same remote URLs. A null
 * config or directory gives null, not an empty result.
 */
package com.lanlevan.module.offlineroam.cache;

import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.panoplayer.config.DetuVR.DetuVr;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Hotspot;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Image;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.LinkStyleArg;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Preview;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.TextStyleArg;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载任务搜集器。
 */
public class DownloadTaskSearcher {
    private static final String TAG = "DownloadTaskSearcher";
    /**
     * Shared by the instance methods and the static getLocalXmlFilePath to parse each hotspot's
     * stylearg JSON.
     */
    private static Gson gson = new Gson();


    /**
     * 搜索下载任务。
     */
    public Set<DownloadTask> search(long identityId, DetuVr detuVr) {
        // The set is created before the null checks, but those checks return null, so callers must
        // handle null as well as an empty set.
        Set<DownloadTask> set = new HashSet<>();

        if (detuVr == null) {
            return null;
        }

        String dir = FileUtils.getDirByIdentityId(identityId);
        if (dir == null) {
            return null;
        }


        // getScenes() must not return null, because the enhanced for loop reads it straight away.
        List<Scene> sceneList = detuVr.getScenes();
        for (Scene scene : sceneList) {
            Set<DownloadTask> sceneSet = searchScene(dir, scene);
            // Tasks from every scene are merged into one set, so equal tasks from different scenes
            // are kept once.
            set.addAll(sceneSet);
        }

        return set;
    }

    /**
     * 单个场景搜索下载任务。
     *
     * @param dir   本地保存目录
     * @param scene 场景
     */
    private Set<DownloadTask> searchScene(String dir, Scene scene) {
        Set<DownloadTask> set = new HashSet<>();

        // 小图
        if (scene.getThumburl() != null) {

        }

        // 预览图
        Preview preview = scene.getPreview();
        if (preview != null && preview.getUrl() != null) {

        }

        // 大图
        Image image = scene.getImage();
        if (image != null) {
            String type = image.getType();
            String url = image.getUrl();
            // type must be non-null, and the match ignores case, so "Cube" also counts as a cube
            // image.
            if (type.equalsIgnoreCase("cube")) {
                List<String> cubeUrls = new ArrayList<String>();
                // For a template such as ".../pano_%s.jpg" this fetches ".../pano_b.jpg", while
                // the local name comes from the unreplaced template with "_b" passed as the
                // suffix, keeping the six face names apart.
                set.add(createDownloadTaskWithSuffix(dir, url, url.replace("_%s.", "_b."), "_b"));
                set.add(createDownloadTaskWithSuffix(dir, url, url.replace("_%s.", "_d."), "_d"));
                set.add(createDownloadTaskWithSuffix(dir, url, url.replace("_%s.", "_f."), "_f"));
                set.add(createDownloadTaskWithSuffix(dir, url, url.replace("_%s.", "_l."), "_l"));
                set.add(createDownloadTaskWithSuffix(dir, url, url.replace("_%s.", "_r."), "_r"));
                set.add(createDownloadTaskWithSuffix(dir, url, url.replace("_%s.", "_u."), "_u"));
            } else {
                // Any other type is one file: the same url is both fetched and used for the local
                // name.
                set.add(createDownloadTask(dir, url));
            }
        }

        // 热点
        List<Hotspot> hotspotList = scene.getHotspot();
        if (hotspotList != null) {
            for (Hotspot hotspot : hotspotList) {
                if (hotspot == null) {
                    continue;
                }

                // style must be non-null; only "linkpoint" and "textpoint" hotspots are parsed and
                // others are skipped.
                String style = hotspot.getStyle();
                // 链接热点
                if (style.equalsIgnoreCase("linkpoint")) {
                    LinkStyleArg linkStyleArg = gson.fromJson(hotspot.getStylearg(), LinkStyleArg.class);
                }
                // 文字热点
                else if (style.equalsIgnoreCase("textpoint")) {
                    TextStyleArg textStyleArg = gson.fromJson(hotspot.getStylearg(), TextStyleArg.class);
                }
            }
        }

        return set;
    }

    private DownloadTask createDownloadTask(String dir, String url) {
        // getMd5FileName gets a null suffix here, so the name depends on the url alone.
        return new DownloadTask(url, FileUtils.appendToFileAbsolutePath(dir, FileUtils.getMd5FileName(url, null)));
    }

    private DownloadTask createDownloadTaskWithSuffix(String dir, String url, String realUrl, String suffix) {
        // realUrl is the address fetched and url is only the source of the name, which lets the
        // six cube faces share one template yet land in separate files.
        return new DownloadTask(realUrl, FileUtils.appendToFileAbsolutePath(dir, FileUtils.getMd5FileName(url, suffix)));
    }


    /**
     * 替换云端图片path至本地。
     */
    public String replaceToLocalPath(long identityId, DetuVr detuVr, String xmlContent) {
        // Returns null, not the unchanged XML, when the config or the identity directory is
        // missing.
        if (detuVr == null) {
            return null;
        }

        // dir is only checked for null here; the replacement paths come from getLocalPath, which
        // builds them from FileUtils.pathCache and saveById instead.
        String dir = FileUtils.getDirByIdentityId(identityId);
        if (dir == null) {
            return null;
        }

        List<Scene> sceneList = detuVr.getScenes();
        for (Scene scene : sceneList) {
            // 小图
            if (scene.getThumburl() != null) {

            }

            // 预览图
            Preview preview = scene.getPreview();
            if (preview != null && preview.getUrl() != null) {

            }

            // 大图
            Image image = scene.getImage();
            if (image != null) {
                String type = image.getType();
                String url = image.getUrl();
                // Cube image URLs stay as they are in the XML.
                if (type.equalsIgnoreCase("cube")) {
                } else {
                    // String.replace swaps every literal occurrence of the url, so a url repeated
                    // in the XML is rewritten each time.
                    xmlContent = xmlContent.replace(url, getLocalPath(identityId, url));
                    LogUtil.e(TAG,"文件保存名称:"+xmlContent);
                }
            }

            // 热点
            List<Hotspot> hotspotList = scene.getHotspot();
            if (hotspotList != null) {
                for (Hotspot hotspot : hotspotList) {
                    if (hotspot == null) {
                        continue;
                    }

                    String style = hotspot.getStyle();
                    // 链接热点
                    if (style.equalsIgnoreCase("linkpoint")) {
                        // stylearg must hold JSON that Gson can read as LinkStyleArg; a malformed
                        // string makes fromJson throw JsonSyntaxException.
                        LinkStyleArg linkStyleArg = gson.fromJson(hotspot.getStylearg(), LinkStyleArg.class);
                        if (linkStyleArg.getThumb() != null) {

                        }

                        if (linkStyleArg.getTunnel() != null) {

                        }
                    }
                    // 文字热点
                    else if (style.equalsIgnoreCase("textpoint")) {
                        TextStyleArg textStyleArg = gson.fromJson(hotspot.getStylearg(), TextStyleArg.class);
                        if (textStyleArg.getPath() != null) {

                        }
                    }
                }
            }
        }

        return xmlContent;
    }

    /**
     * Gives the remote image URLs of non-cube scenes, in scene order, not local paths.
     */
    public static ArrayList<String> getLocalXmlFilePath(DetuVr detuVr) {
        ArrayList<String> localXmlFilePath = new ArrayList<>();

        // A null config gives null rather than the empty list created above.
        if (detuVr == null) {
            return null;
        }

        List<Scene> sceneList = detuVr.getScenes();
        for (Scene scene : sceneList) {
            // 小图
            if (scene.getThumburl() != null) {

            }

            // 预览图
            Preview preview = scene.getPreview();
            if (preview != null && preview.getUrl() != null) {

            }

            // 大图
            Image image = scene.getImage();
            if (image != null) {
                String type = image.getType();
                String url = image.getUrl();
                if (type.equalsIgnoreCase("cube")) {
                } else {
                    localXmlFilePath.add(url);
                }
            }

            // 热点
            List<Hotspot> hotspotList = scene.getHotspot();
            if (hotspotList != null) {
                for (Hotspot hotspot : hotspotList) {
                    if (hotspot == null) {
                        continue;
                    }

                    String style = hotspot.getStyle();
                    // 链接热点
                    if (style.equalsIgnoreCase("linkpoint")) {
                        LinkStyleArg linkStyleArg = gson.fromJson(hotspot.getStylearg(), LinkStyleArg.class);
                        if (linkStyleArg.getThumb() != null) {

                        }

                        if (linkStyleArg.getTunnel() != null) {

                        }
                    }
                    // 文字热点
                    else if (style.equalsIgnoreCase("textpoint")) {
                        TextStyleArg textStyleArg = gson.fromJson(hotspot.getStylearg(), TextStyleArg.class);
                        if (textStyleArg.getPath() != null) {

                        }
                    }
                }
            }
        }

        return localXmlFilePath;
    }

    /**
     * 转换到本地文件保存绝对路径
     */
    private String getLocalPath(long identityId, String url) {
        // With saveById on, identity 42 maps to pathCache + "/42/" + name; with it off, every
        // identity shares pathCache + "/" + name.
        return FileUtils.saveById ? FileUtils.pathCache + File.separator + identityId + File.separator + FileUtils.getMd5FileName(url, null) : FileUtils.pathCache + File.separator + FileUtils.getMd5FileName(url, null);
    }

    private String getLocalPath(long identityId, String url, String suffix) {
        // Same layout as the overload above, with the suffix passed to getMd5FileName the way cube
        // face names are built.
        return FileUtils.saveById ? FileUtils.pathCache + File.separator + identityId + File.separator + FileUtils.getMd5FileName(url, suffix) : FileUtils.pathCache + File.separator + FileUtils.getMd5FileName(url, suffix);
    }

    public List<DownloadTask> compare(DetuVr detuVrFrom, DetuVr detuVrTo) {
        return null;
    }
}
