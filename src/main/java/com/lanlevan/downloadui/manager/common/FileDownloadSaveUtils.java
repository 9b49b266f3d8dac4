/*
 * Builds the download URL, the save path and the task record for a PlaySourceInfo, chosen by its
 * picMode (-1, 3 or 6). getDownloadUrl feeds genDownloadSavePath, which puts an MD5 of the URL
 * into the file name. Both feed createTasksManagerModel, which first looks for an existing task by
 * the id FileDownloadUtils derives from the URL plus a path, and only then builds a new model.
 * canDownload builds models for both the public and the private folder and asks TasksManager about
 * each.
 */
package com.lanlevan.downloadui.manager.common;

import android.text.TextUtils;

import com.lanlevan.download.core.db.TasksManager;
import com.lanlevan.download.core.db.TasksManagerModel;
import com.lanlevan.download.util.FileDownloadUtils;
import com.lanlevan.module.libs.FileUtil;
import com.lanlevan.module.libs.GsonUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.module.libs.StringUtil;
import com.lanlevan.module.net.player.PlaySourceInfo;

import java.io.File;

public class FileDownloadSaveUtils {

    private static final String TAG = "FileDownloadSaveUtils";

    /**
     * 获得下载地址
     * <p/>
     * @return 下载地址
     */
    public static String getDownloadUrl(PlaySourceInfo panoramaInfo) {
        /** -1=图片  3=渲染图片 6=实况图片 */
        if (panoramaInfo.getPicMode() == 6) {
            // For mode 6 the offline URL is cut at its last '-' and given an .mp4 ending, e.g.
            // "a/clip-720.jpg" becomes "a/clip.mp4"; an empty value or one with no '-' falls
            // through to the null return.
            String original = panoramaInfo.getOriginal_offline();
            if (!TextUtils.isEmpty(original)) {
                if (original.contains("-")) {
                    return original.substring(0, original.lastIndexOf("-")) + ".mp4";
                }
            }
        } else if (panoramaInfo.getPicMode() == 3) {
            return panoramaInfo.getOriginal();
        } else if (panoramaInfo.getPicMode() == -1) {
            return panoramaInfo.getOriginal();
        }
        // Reached for any picMode other than -1, 3 or 6, and for mode 6 without a usable offline
        // URL.
        return null;
    }

    /**
     * 生成下载文件路径
     * <p/>
     * @return 全路径(文件夹+文件名)
     */
    public static String genDownloadSavePath(PlaySourceInfo panoramaInfo, boolean isPrivate) {
        // The MD5 of the download URL follows the sanitized title in the name, so two items with
        // the same title still get distinct files.
        String urlMD5 = MD5Util.getMD5(getDownloadUrl(panoramaInfo));
        String folder = getDownloadSaveFolder(isPrivate);
        String savePath = null;
        // -1=图片  3=渲染图片 6=实况图片
        if (panoramaInfo.getPicMode() == 6) {
            savePath = folder + "/" + StringUtil.checkFileName(panoramaInfo.getTitle()) + "-" + urlMD5 + ".mp4";
        } else if (panoramaInfo.getPicMode() == 3) {
            savePath = folder + "/" + StringUtil.checkFileName(panoramaInfo.getTitle()) + "-" + urlMD5 + ".jpg";
        } else if (panoramaInfo.getPicMode() == -1) {
            String saveName = StringUtil.checkFileName(panoramaInfo.getTitle());
            String original = panoramaInfo.getOriginal();
            // The extension keeps its dot and is taken from the last '.' of the original URL, e.g.
            // "x/pic.png" gives ".png".
            String ext = original.substring(original.lastIndexOf("."), original.length());
            savePath = folder + "/" + saveName + "-" + urlMD5 + ext;
        }
        // Stays null for any picMode other than -1, 3 or 6.
        return savePath;
    }

    /**
     * 获得下载保存文件夹
     */
    public static String getDownloadSaveFolder(boolean isPrivate) {
        File saveFolder;
        if (isPrivate) {
            saveFolder = FileUtil.getSysRootDir("offline");
        } else {
            saveFolder = FileUtil.getRoamCacheDir();
        }

        return saveFolder.getAbsolutePath();
    }


    /**
     * 创建下载模型
     */
    public static TasksManagerModel createTasksManagerModel(PlaySourceInfo panoramaInfo, boolean isPrivate) {
        // The flag passed here becomes isOffline in the three-argument form, and no JSON copy of
        // the item is stored.
        return createTasksManagerModel(panoramaInfo, isPrivate, false);
    }

    /**
     * 创建下载模型
     */
    public static TasksManagerModel createTasksManagerModel(PlaySourceInfo panoramaInfo, boolean isOffline, boolean shouldSaveXmlContent) {
        String urlIcon = panoramaInfo.getThumburl();
        String url = getDownloadUrl(panoramaInfo);
        String savePath = panoramaInfo.getFilePath();
        TasksManagerModel model;
        // With no stored file path the item may already have a task in either folder, so the
        // public path's id is checked first and then the private one; a hit is returned as is
        // instead of a new model.
        if (TextUtils.isEmpty(savePath)) {
            int id = FileDownloadUtils.generateId(url, genDownloadSavePath(panoramaInfo, false), false);
            model = TasksManager.getImpl().getByDownloadId(id);
            if (model != null) {
                return model;
            }
            id = FileDownloadUtils.generateId(url, genDownloadSavePath(panoramaInfo, true), false);
            model = TasksManager.getImpl().getByDownloadId(id);
            if (model != null) {
                return model;
            }
            savePath = genDownloadSavePath(panoramaInfo, isOffline);
        } else {
            // A stored file path is only used to find an existing task; on a miss the new model
            // still gets a freshly generated path for isOffline.
            int id = FileDownloadUtils.generateId(url, savePath, false);
            model = TasksManager.getImpl().getByDownloadId(id);
            if (model != null) {
                return model;
            }
            savePath = genDownloadSavePath(panoramaInfo, isOffline);
        }
        model = new TasksManagerModel();

        model.setNetUrl(url);
        model.setPath(savePath);
        model.setThumbUrl(urlIcon);
        // The thumbnail URL is also stored as the thumbnail path.
        model.setThumbPath(urlIcon);
        model.setName(panoramaInfo.getTitle());
        model.setPanoId((int) panoramaInfo.getId());
        if (shouldSaveXmlContent) {
            // Only when asked is the whole PlaySourceInfo serialized to JSON into the model.
            model.setXmlContent(GsonUtil.getJsonString(panoramaInfo));
        }
        return model;
    }

    /**
     * 是否可以下载
     *
     * @return true 可以下载  false 不可以下载
     */
    public static boolean canDownload(PlaySourceInfo data) {
        // Each call may return an existing task model rather than a new one, so the URL and path
        // checked are those of that task.
        TasksManagerModel tasksManagerModel = FileDownloadSaveUtils.createTasksManagerModel(data, false);
        boolean canDownloadPublic = TasksManager.getImpl().canDownload(tasksManagerModel.getNetUrl(), tasksManagerModel.getPath());
        TasksManagerModel privateModel = FileDownloadSaveUtils.createTasksManagerModel(data, true);
        boolean canDownloadPrivate = TasksManager.getImpl().canDownload(privateModel.getNetUrl(), privateModel.getPath());
        if (!canDownloadPublic) {
            LogUtil.i(TAG, "文件已下载至Public 目录-->下载地址:\n" + tasksManagerModel.getNetUrl() + "\n保存地址" + tasksManagerModel.getPath());
        }
        if (!canDownloadPrivate) {
            LogUtil.i(TAG, "文件已下载至Private 目录-->下载地址:" + privateModel.getNetUrl() + "\n保存地址" + privateModel.getPath());
        }
        // True only when TasksManager allows the download in both folders; a refusal for either
        // folder blocks it.
        return canDownloadPrivate && canDownloadPublic;
    }
}
