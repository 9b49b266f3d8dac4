/*
 * Provides one shared entry point for media metadata. Camera and live metadata are read through
 * native calls. Video metadata is written natively into a destination file, using temp copies when
 * a path contains a space. Picture EXIF tags are written in place with ExifInterface.
 */
package com.lanlevan.mediameta;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体元数据读写管理
 */
public class MediaMetaManager {
    private static MediaMetaManager instance;

    private MediaMetaManager() {

    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized MediaMetaManager getInstance() {
        if (instance == null) {
            instance = new MediaMetaManager();
        }
        return instance;
    }

    /**
     * 获取 相机信息
     *
     * @param fullPath 源头数据完整的绝对路径
     */
    public CameraMediaInfo getCameraInfo(String fullPath) {
        return MediaMetaJni.getCameraMediaInfo(fullPath);
    }


    /**
     * 批量设置 视频信息元数据
     *
     * @param dstFullPath      需要写入元数据
     * @param destFullPath     写入数据的目的地
     * @param videoInfoMetaMap 批量写入的数据
     * @return 成功与否
     */
    public boolean setVideoMetas(String dstFullPath,String destFullPath,List<MetaItem> videoInfoMetaMap) {
        if (dstFullPath == null||destFullPath==null||videoInfoMetaMap == null||videoInfoMetaMap.size()==0) {
            return false;
        }
        // The trimmed paths are used only when no temp copy replaces them below; the space checks
        // use the untrimmed arguments.
        String dstPath = dstFullPath.trim();
        String destPath = destFullPath.trim();
        // This fixed folder is shared by every call and emptied at the end of each one.
        String TEMP_CACHE_DIR = "/mnt/sdcard/temp/";
        File metaCacheDir = new File(TEMP_CACHE_DIR);
        if (!metaCacheDir.exists()) {
            metaCacheDir.mkdirs();
        }
        // A source path containing a space is copied to a timestamp-named file, for example
        // TEMP_CACHE_DIR + millis + "src.MP4", and the native call reads that copy instead; a
        // failed copy returns false.
        if (dstFullPath.contains(" ")) {
            dstPath = TEMP_CACHE_DIR + System.currentTimeMillis() + "src.MP4";
            if (!FileUtils.copyFile(dstFullPath,dstPath)) {
                return false;
            }
        }

        // A destination path containing a space makes the native call write to a temp file, which
        // is copied to destFullPath only if the write succeeds.
        boolean needReCopyToDeDir=destFullPath.contains(" ");
        if(needReCopyToDeDir){
            destPath=TEMP_CACHE_DIR + System.currentTimeMillis() + "dst.MP4";
        }
        //调用底层jni
        String[] key = new String[videoInfoMetaMap.size()];
        String[] value = new String[videoInfoMetaMap.size()];
        // The keys and values go into parallel arrays in list order, so key[i] pairs with
        // value[i]. The first null or invalid item returns false before the native call.
        for (int i=0;i<key.length;i++){
            MetaItem metaItem=videoInfoMetaMap.get(i);
            if(metaItem==null||!metaItem.isValidate()){
                return false;
            }
            key[i]=metaItem.key;
            value[i]=metaItem.value;
        }
        boolean result= MediaMetaJni.setVideoMetaData(dstPath,destPath,key,value);

        if (result ) {
            if(needReCopyToDeDir){//写入数据成功&&copy回去
                // On a copy-back, the result becomes the copy's success, so a good write followed
                // by a failed copy returns false.
                result = FileUtils.copyFile(destPath,destFullPath);
            }
        }
        //删除所有文件
        FileUtils.delDir(TEMP_CACHE_DIR);
        return result;
    }

    public LiveMediaInfo getLiveMetaInfo(String dstFullPath,long utcTimes){
        return MediaMetaJni.getLiveMetaInfo(dstFullPath,utcTimes);
    }


    public boolean setPictureExif(String dstFullPath,MetaItem exifInfoMeta){
        // Wraps the single item so it gets the same validation and single save as the batch call.
        List<MetaItem> exifInfoMetas=new ArrayList<>(1);
        exifInfoMetas.add(exifInfoMeta);
        return setPictureExifs(dstFullPath,exifInfoMetas);
    }


    /**
     * 批量设置 图片exif 元数据
     *
     * @return 成功与否
     */
    public boolean setPictureExifs(String dstFullPath,List<MetaItem> exifInfoMetas) {
        // Tags are applied in list order, so a repeated key keeps its last value. They are saved
        // with one saveAttributes call, and any IOException returns false.
        if (dstFullPath == null||dstFullPath.isEmpty() || exifInfoMetas == null || exifInfoMetas.size() == 0) {
            return false;
        }
        try {
            ExifInterface exif = new ExifInterface(dstFullPath);
            for(MetaItem metaItem:exifInfoMetas){
                exif.setAttribute(metaItem.key, metaItem.value);
            }

            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    //通过java 获取 单图的标定参数，未实现，始终返回 null
    public String getOneSphereCalibration(Bitmap bitmap){
        return null;
    }

}
