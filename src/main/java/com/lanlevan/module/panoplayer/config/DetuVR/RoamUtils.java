/*
 * Builds a DetuVr panorama config in ordered steps and checks that the files a saved config refers
 * to exist on disk. The caller fills settings and appends scenes to a DetuVr, and fills each Scene
 * with attributes, a preview, an image and hotspots. Every step returns silently when its target
 * object is null. Hotspot style data is stored as a JSON string when a hotspot is built, and the
 * existence check later parses that JSON back with the shared Gson to find the hotspot's thumb and
 * tunnel files. The XML file itself is read through the shared Persister.
 */
package com.lanlevan.module.panoplayer.config.DetuVR;

import com.lanlevan.module.panoplayer.config.DetuVR.enitity.HotSpotEventArg;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.HotSpotStyleArg;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Hotspot;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Image;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Preview;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scene;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Scenes;
import com.lanlevan.module.panoplayer.config.DetuVR.enitity.Settings;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.simpleframework.xml.core.Persister;

/**
 * 漫游xml创建工具类
 */

public class RoamUtils {
    /**
     * Shared parser that checkScene uses to turn a hotspot's stylearg JSON back into a
     * HotSpotStyleArg.
     */
    private static Gson gson = new Gson();
    /**
     * Simple XML reader that checkAllFileExist uses to load a DetuVr from the config file.
     */
    static Persister persister = new Persister();

    /*******************************
     * 创建 DetuVr 并完成步骤
     *******************************/

    /**
     * 全景xml-创建-步骤1: 添加设置对象
     * @param init 初始场景索引
     * @param initMode 初始视图模式
     * @param enableVr 是否开启Vr
     * @param title 标题
     */
    public static void detuVrStep1AddSettingElement(DetuVr detuVr,int init,DetuVr.DetuVrViewMode initMode,boolean enableVr,String title){
        // A null detuVr makes this a no-op, and a second call replaces the earlier settings.
        if (detuVr != null){
            Settings settings = new Settings();
            // The scene index is stored as a string, so 0 becomes "0", matching how scene names
            // are written in sceneStep1FillAttributes.
            settings.setInit(String.valueOf(init));
            settings.setInitMode(DetuVr.DetuVrViewMode.getStringByViewMode(initMode));
            settings.setEnableVr(enableVr);
            settings.setTitle(title);

            detuVr.settings = settings;
        }
    }

    /**
     * 全景xml-创建-步骤2: 添加场景对象
     */
    public static void detuVrStep2AddScenesElement(DetuVr detuVr,Scene scene){
        if (detuVr != null) {
            // The scene list is created lazily, so the first call initializes it.
            if (detuVr.scenes == null){
                detuVr.scenes = new ArrayList<>();
            }

            List<Scene> scenes = detuVr.scenes;
            // Adding through an iterator placed at size() appends the scene, so scenes keep their
            // call order.
            ListIterator<Scene> iterator = scenes.listIterator(scenes.size());
            iterator.add(scene);
        }
    }

    /**
     * 场景xml-创建-步骤1: 添加 name title thumbUrl
     * @param name 名称
     * @param title 标题
     * @param thumbUrl 缩略图url
     */
    public static void sceneStep1FillAttributes(Scene scene,int name,String title,String thumbUrl){
        if (scene != null){
            scene.setName(String.valueOf(name));
            scene.setTitle(title);
            scene.setThumburl(thumbUrl);
        }
    }

    /**
     * 场景xml-创建-步骤2: 添加预览对象
     * @param previewUrl 预览url
     */
    public static void sceneStep2AddPreViewElement(Scene scene,String previewUrl){
        if (scene != null){
            Preview preview = new Preview();
            preview.setUrl(previewUrl);
            scene.setPreview(preview);
        }
    }

    /**
     * 场景xml-创建-步骤3: 添加影像对象
     * @param imageType 影像类型
     * @param url 影像url
     */
    public static void sceneStep3AddImageElement(Scene scene,Image.ImageType imageType,String url){
        if (scene != null){
            Image image = new Image();
            image.setType(Image.ImageType.getStringByImageType(imageType));
            image.setUrl(url);
            scene.setImage(image);
        }

    }

    /**
     * 场景xml-创建-步骤4: 添加 View对象 (可忽略)
     */
    public static void sceneStep4AddViewElement(){

    }

    /**
     * 场景xml-创建-步骤5: 添加 热点对象
     * @param alpha 透明度
     * @param scale 热点缩放
     * @param name 热点的名称
     * @param ath 水平方向(X移动)
     * @param atv 垂直方向(Y移动)
     * @param eventType 点击热点时触发的事件如:LINK,SOUND
     * @param linkJsonArg 点击链接的参数
     * @param style 热点显示的图标或者样式,如：LINKPOINT,SOUND
     * @param thumb 缩略图
     * @param tunnel 实际图
     * @param linkPointTh 点的大小
     * @param linkPointTx 水平平移
     * @param linkPointTy 垂直平移
     */
    public static void sceneStep5AddHotSpotElement(Scene scene,float alpha, int scale, String name, float ath, float atv,
                                                  Hotspot.HotSpotEventType eventType, String linkJsonArg,
                                                  Hotspot.HotSpotStyle style,String thumb,String tunnel,int linkPointTh,int linkPointTx,int linkPointTy){
        if (scene != null){
            // The hotspot list is created on first use, and each later call appends to it.
            if (scene.getHotspot() == null){
                scene.setHotspot(new ArrayList<Hotspot>());
            }
            // The int scale is widened to float to fit createHotSpot's parameter.
            Hotspot hotspot = createHotSpot(alpha,scale,name,ath,atv,eventType,linkJsonArg,style,thumb,tunnel,linkPointTh,linkPointTx,linkPointTy);
            scene.getHotspot().add(hotspot);
        }
    }

    public static Hotspot createHotSpot(float alpha, float scale, String name, float ath, float atv,
                                          Hotspot.HotSpotEventType eventType, String linkJsonArg,
                                          Hotspot.HotSpotStyle style,String thumb,String tunnel,int linkPointTh,int linkPointTx,int linkPointTy){
        Hotspot hotspot = new Hotspot();
        hotspot.setAlpha(alpha);
        hotspot.setScale(scale);
        hotspot.setName(name);
        hotspot.setAth(ath);
        hotspot.setAtv(atv);
        hotspot.setEventtype(Hotspot.HotSpotEventType.getStringValue(eventType));
        // The link argument is wrapped and stored as that object's JSON string, not as the raw
        // input.
        HotSpotEventArg eventArg = new HotSpotEventArg(linkJsonArg);
        hotspot.setEventarg(eventArg.getJson());

        hotspot.setStyle(Hotspot.HotSpotStyle.getStringValue(style));
        // This JSON is what checkScene parses back to find the thumb and tunnel files, so its
        // field names must stay readable by Gson.
        HotSpotStyleArg styleArg = new HotSpotStyleArg(thumb,tunnel,linkPointTh,linkPointTx,linkPointTy);
        hotspot.setStylearg(styleArg.getJson());

        return hotspot;
    }

    /**
     * 获取下一个场景名称
     * @return 如果返回-1说明错误
     */
    public static int getNextSceneName(Scenes scenes){
        // A null input and a list whose largest name is -1 both return -1, so callers cannot tell
        // them apart.
        if (scenes == null ) return -1;
        int maxName = -1;
        for (Scene scene : scenes.getSceneList()) {
            // Names must be numeric, because a non-numeric name makes parseInt throw
            // NumberFormatException to the caller.
            int curName = Integer.parseInt(scene.getName());
            if (curName > maxName){
                maxName = curName;
            }
        }

        // The result is one past the largest name, so names 0, 3 and 1 give 4.
        if (maxName != -1){
            maxName++;
        }

        return maxName;
    }

    /**
     * 检测所有全景xml中所包含的文件是否都存在
     * @return true: 所有文件都存在,false:至少有一个文件不存在
     */
    public static boolean checkAllFileExist(String sdCardDetuVrFilePath){
        boolean isAllFileExist = true;

        if (sdCardDetuVrFilePath == null)return false;

        File srcFile = new File(sdCardDetuVrFilePath);
        if (!srcFile.exists() || !srcFile.isFile())return false;
        // Relative paths are later joined to this directory by plain concatenation, so they need
        // their own leading separator.
        String parentPath  = srcFile.getParentFile().getAbsolutePath();

        // The trailing separator is stripped so that a root parent plus "/a.jpg" does not produce
        // a double separator.
        if (parentPath.endsWith(File.separator)) {
            parentPath = parentPath.substring(0, parentPath.length() - 1);
        }

        try {
            DetuVr detuVr = persister.read(DetuVr.class,srcFile);
            // Checking stops at the first scene with a missing file. A null scene list throws
            // inside the try, and that exception becomes false.
            for (Scene scene : detuVr.scenes) {
                if (!(isAllFileExist = checkScene(parentPath,scene))){
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            isAllFileExist = false;
        }

        return isAllFileExist;
    }

    private static boolean checkScene(String xmlParentDirPath, Scene scene) {
        if (scene == null)return false;
        List<String> relativeFileList = new ArrayList<>();
        // The thumb url is added even when it is null, and checkFile then treats that entry as
        // present.
        relativeFileList.add(scene.getThumburl());
        Preview preview = scene.getPreview();
        if (preview != null){
            relativeFileList.add(preview.getUrl());
        }
        Image image = scene.getImage();
        if (image != null){
            // If the type string maps to null, the switch throws, and checkAllFileExist reports
            // that as false.
            Image.ImageType type = Image.ImageType.getImageTypeByStr(image.getType());
            switch (type){
                case SPHERE:
                case VIDEO:
                    relativeFileList.add(image.getUrl());
                    break;
                case CUBE:
                    // cube faces: the url holds "_%s." as placeholder for the face suffix
                    String weirdUrl = image.getUrl();
                    relativeFileList.add(weirdUrl.replace("_%s.", "_b."));
                    relativeFileList.add(weirdUrl.replace("_%s.", "_d."));
                    relativeFileList.add(weirdUrl.replace("_%s.", "_f."));
                    relativeFileList.add(weirdUrl.replace("_%s.", "_l."));
                    relativeFileList.add(weirdUrl.replace("_%s.", "_r."));
                    relativeFileList.add(weirdUrl.replace("_%s.", "_u."));
                    break;
            }


        }
        List<Hotspot> hotspots = scene.getHotspot();
        if (hotspots != null){
            for (Hotspot hotspot : hotspots) {
                if (hotspot != null){
                    String styleArg = hotspot.getStylearg();
                    if (styleArg != null ){
                        // The JSON that createHotSpot wrote is decoded here, and both image paths
                        // join the list.
                        HotSpotStyleArg arg = gson.fromJson(styleArg,HotSpotStyleArg.class);
                        relativeFileList.add(arg.thumb);
                        relativeFileList.add(arg.tunnel);
                    }
                }
            }
        }
        ListIterator<String> iterator = relativeFileList.listIterator();
        boolean isAllFileExist = true;
        // The loop stops at the first missing file, so later paths are not touched.
        while (iterator.hasNext() && isAllFileExist){
            String relativePath = iterator.next();
            isAllFileExist = checkFile(xmlParentDirPath,relativePath);
        }
        return isAllFileExist;
    }

    private static boolean checkFile(String parentPath,String relativePath){
        // Null paths, empty paths and one-character paths such as "/" count as existing, so
        // optional entries never fail the check.
        if (relativePath == null || relativePath.trim().length() <= 1){
            return true;
        }

        String fullPath = parentPath + relativePath;
        File file = new File(fullPath);
        // A directory at the path counts as missing, because only regular files pass.
        return file.exists() && file.isFile();
    }


}
