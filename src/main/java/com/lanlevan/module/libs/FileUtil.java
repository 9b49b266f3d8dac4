/*
 * Manages a per-app storage folder on external storage, or in the app's internal files directory
 * when no medium is mounted, and writes, reads, sizes and deletes files under it. init must run
 * first: it takes the folder name from the "appFolderName" manifest meta-data and sets the shared
 * static ROOTDIR. Each folder helper (temp, cache, log, screencap, user, offline) resolves its
 * subfolder against that root and creates it on demand. Bitmap helpers compress images into these
 * folders, and the screenshot and album helpers broadcast to the media scanner so the saved file
 * gets indexed.
 */
package com.lanlevan.module.libs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.lanlevan.module.app.DTBaseApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileUtil {
    private static final String       TAG               = FileUtil.class.getSimpleName();
    private static final String       PATH_CACHE        = "cache/";
    private static final String       PATH_TEMP         = "temp/";

    private static final String       PATH_TRANSCOE     = "transcode/";
    /**
     * Unlike the other folder names it has no trailing slash, which makes no difference because
     * every use joins it through the File(parent, child) constructor; getRoamCacheDir nests a
     * further ROOTNAME folder inside it.
     */
    private static final String       PATH_ROAMCACHE    = "offline";
    private static final String       PATH_LOG          = "log/";
    private static final String       PATH_SCREENCAP    = "screencap/";
    private static final String       PATH_USER         = "user/";

    /**
     * Shared root, null until init runs; before that, helpers calling new File(getRootDir(), name)
     * resolve the name relative to the working directory, because that constructor ignores a null
     * parent.
     */
    private static       File         ROOTDIR;

    /**
     * Default folder name, replaced in init by a non-empty "appFolderName" meta-data value;
     * getRoamCacheDir reads it again on every call.
     */
    private static       String       ROOTNAME          = "detu";
    private static       HandlerThread childThread      = new HandlerThread("insertImage2Album");

    static {
        // The thread must be started before getLooper below, which returns null for a thread that
        // is not alive; static blocks run in textual order, which guarantees this.
        childThread.start();
    }

    private static Looper childLoop;

    static {
        // getLooper blocks until the started thread has prepared its looper.
        childLoop = childThread.getLooper();
    }

    private static String NAME_LOG_SPHERE = "Log.txt"; //日志文件名

    private static Context getContext(){
        return DTBaseApplication.getAppContext();
    }



    public static boolean checkHaveSDcard(){
        // Only MEDIA_MOUNTED counts as available, so a read-only mount falls back to internal
        // storage in init.
        String sdCardState = Environment.getExternalStorageState();

        if(sdCardState.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{

            return false;
        }
    }

    /***
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context){
        // A null context skips the meta-data lookup and keeps the current folder name.
        if(context!=null){
            try {
                ApplicationInfo app = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                String isRelease = null;
                if(app!=null&&
                        app.metaData!=null&&app.metaData.containsKey("appFolderName")){
                    isRelease = app.metaData
                            .getString("appFolderName");
                }
                // Only a non-empty value replaces ROOTNAME, so a blank meta-data entry keeps the
                // default.
                if(!TextUtils.isEmpty(isRelease)){
                    ROOTNAME = app.metaData.getString("appFolderName");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The root is resolved only on the first call; later calls may still change ROOTNAME,
        // which getRoamCacheDir uses, but they do not move the root.
        if (ROOTDIR == null) {
            if(checkHaveSDcard()){
                ROOTDIR = Environment.getExternalStorageDirectory();
            }else{
                ROOTDIR = getSysRootDir();
            }
             // With the default name, the root becomes a "detu" folder directly under the chosen
             // base directory.
             ROOTDIR = new File(ROOTDIR, ROOTNAME);
            if (!ROOTDIR.exists()) {
                // mkdir creates only this last level, relying on the base directory already
                // existing.
                ROOTDIR.mkdir();
            }
        }
    }
    /***
     * 包目录跟路径
     *
     * @param context 指定的上下文
     * @return  包目录
     */
    public static File getSysRootDir(Context context){
        return context.getFilesDir();
    }

    /***
     * 包目录跟路径
     *
     * @return  包目录
     */
    public static File getSysRootDir(){
        return getContext().getFilesDir();
    }

    /***
     * 包目录跟路径
     *
     * @param name 目录名字
     * @return  包目录
     */
    public static File getSysRootDir(String name){
        // getDir returns an app-private directory and creates it if it does not exist yet.
        return getContext().getDir(name, Context.MODE_PRIVATE);
    }
    public static  File getRootDir() {
        return ROOTDIR;
    }


    /**
     * 获取指定目录下的文件列表
     *
     * @param path 具体的文件夹
     * @return 文件列表
     */
    public static String[] getFiles(String path){
        File rootDir = getRootDir();
        // Returns bare entry names, not full paths, and null rather than an empty array when the
        // folder is missing.
        File targetDir = new File(rootDir, path);
        if(!targetDir.exists()){

            return null;
        }
        return targetDir.list();
    }


    public static File getTempFile() {
        // mkdir creates one level only, so the root must already exist, which init ensures.
        File dir = new File(getRootDir(), PATH_TEMP);

        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }


    public static File getTempFile(String fileName) {
        File dir  = getTempFile();

        File file = new File(dir, fileName);

        // Creates an empty file only when missing, so existing content is kept; an IOException is
        // logged and the file object is still returned.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    public static void saveFile(byte[] data, String path,String fileName){
        File rootDir = getRootDir();
        File targetDir = new File(rootDir, path);
        if(!targetDir.exists()){
            // mkdirs lets path contain several nested levels under the root.
            targetDir.mkdirs();
        }

        try {
            File targetFile = new File(targetDir, fileName);

            // An existing file is moved aside to fileName+"_1" before a fresh empty file is
            // created, so the new bytes never mix with old content.
            if(targetFile.exists()){
                targetFile.renameTo(new File(targetDir, fileName+"_1"));
            }

            targetFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            outputStream.write(data, 0, data.length);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void deleteFile(String path) {

        LogUtil.i(TAG, "deleteFile :" + path);

        File targetFile = new File(path);

        if(targetFile.exists()){
            // Children are deleted first because File.delete removes only empty directories; a
            // missing path is only logged.
            if (targetFile.isDirectory()) {
                for (File child : targetFile.listFiles()) {
                    deleteFile(child.getAbsolutePath());
                }
            }
            targetFile.delete();
        }else{
            LogUtil.e(TAG, "文件不存在");
        }

    }

    /**
     * 读取文件缓存
     * @param path 文件所在目录
     * @param fileName 文件名
     * @return 文件的二进制流，如果没有或者出错则返回null
     */
    public static byte[] readFile(String path, String fileName){
        byte[] data = null;

        File rootDir = getRootDir();
        File targetDir = new File(rootDir, path);
        if(!targetDir.exists()){
            return null;
        }
        File targetFile = new File(targetDir, fileName);
        if(!targetFile.exists()){
            return null;
        }

        try {

            FileInputStream inputStream = new FileInputStream(targetFile);
            // Sizes the buffer from available() and reads it in one call; any exception gives
            // null, as do a missing folder and a missing file.
            data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    public static File getCacheDir() {
        File dir = new File(getRootDir(), PATH_CACHE);

        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * 将指定的图片保存到temp文件夹下
     *
     * @param bitmap   具体的图片数据
     * @param fileName 具体的文件名
     * @return 文件对象
     */
    public static File saveBitmapToTempFile(Bitmap bitmap, String fileName) {

        // Concatenates the root's path string instead of using File(parent, child), but it names
        // the same temp folder that getTempFile uses.
        String tempPath = getRootDir() + File.separator + PATH_TEMP;

        File tempFileDir = new File(tempPath);

        if (!tempFileDir.exists()) {
            tempFileDir.mkdir();
        }
        File tempFile = new File(tempPath + File.separator + fileName);

        try {
            BufferedOutputStream tempBos= new BufferedOutputStream(new FileOutputStream(tempFile));
            // JPEG at quality 100; null is returned when writing throws or the file is absent
            // after closing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempBos);
            tempBos.flush();
            tempBos.close();

            if (tempFile.exists()) {
                return tempFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String saveBitmapToCacheFile(Bitmap bitmap, String fileName) {
        try {
            File cacheFile = new File(getCacheDir(), fileName);
            // The old cache file is deleted first so the image is written into a fresh file.
            if(cacheFile.exists()){
                cacheFile.delete();
            }
            FileOutputStream cache = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, cache);
            cache.flush();
            cache.close();
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure returns an empty string rather than null, so callers must test with isEmpty.
        return "";
    }


    public static File saveBitmapToScreenShort(Bitmap photo,String savePath,String fileName){
        try {
            File targetFile = null;
            // A null, recycled or unnamed bitmap is only logged; targetFile stays null and is
            // returned.
            if (photo == null || photo.isRecycled() || TextUtils.isEmpty(fileName)) {
                Exception exception = new Exception("截图保存出错,图像不存在或文件名为空...");
                LogUtil.e(TAG, exception);
            } else {
                LogUtil.i(TAG, "开始保存截图...");

                targetFile = new File(savePath, fileName);
                if(targetFile.exists()){
                    // The same move-aside to fileName+"_1" as saveFile, so an existing screenshot
                    // is kept under the new name.
                    targetFile.renameTo(new File(savePath, fileName+"_1"));
                }
                targetFile.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(targetFile);
                // PNG is lossless, so Bitmap.compress ignores the quality value 85 here.
                photo.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
                outputStream.flush();
                outputStream.close();

                LogUtil.i(TAG, "截图保存完成...path:" + targetFile.getAbsolutePath());

                String screenshotPath = "file://" + targetFile.getAbsolutePath();
                Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(screenshotPath));
                getContext().sendBroadcast(intentBroadcast);

            }
            return targetFile;
        } catch (Exception e) {
             e.printStackTrace();
             LogUtil.e(TAG, e);
        }
        return null;
    }


    /**
     * 保存至系统相册
     *
     * @param file 文件
     * @return 始终为false
     */
    public static boolean save2SystemAlbum(File file) {
        // A null or missing file is logged with its path, or with "null", and nothing is
        // broadcast.
        if (file == null ||  !file.exists()) {
         LogUtil.e(TAG, "保存至系统相册出错,文件不存在/或不是图片...\n FilePath:--->" + (file == null ? null : file.getAbsolutePath()));
            return false;
         }

          String path = "file://";
          path = path + file.getAbsolutePath();

        Intent StrangeIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path));
        getContext().sendBroadcast(StrangeIntent);

        return false;
    }

    /**
     * 保存至系统相册
     *
     * @param filePath 文件路径
     * @return 文件不存在时为false
     */
    public static boolean save2SystemAlbum(String filePath) {
        File targetFile = new File(filePath);

        if (targetFile.exists()) {
            // Checks existence first and then delegates, so the result is whatever the File
            // overload returns.
            boolean result = save2SystemAlbum(targetFile);
            return result;
        }
        return false;
    }

    /**
     * 获取下载文件的保存路径
     *
     * @param name 文件名
     * @return 文件保存的路径
     */
    public static String getAppDownLoadSavePath(String name) {
        File targetFile = new File(getRootDir(), name);
        try {
            // Makes sure an empty regular file exists under the root; if something other than a
            // file, such as a directory, holds the name, it is deleted and recreated as a file.
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            } else {
                if(!targetFile.isFile()){
                    targetFile.delete();
                    targetFile.createNewFile();
                }
            }
            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLogRootFilePath() {
        File dir = new File(getRootDir(), PATH_LOG);

        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }
    public static String getLogFilePath() {

        // Fixed name "Log.txt" inside the log folder; null is returned if it cannot be created.
        File targetFile = new File(getLogRootFilePath(), NAME_LOG_SPHERE);

        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e);
                return null;
            }
        }
        return targetFile.getAbsolutePath();
    }

    /***
     * 得到文件名
     *
     * @param path 文件路径
     * @return 文件名
     */
    public static String getFileName(String path){
        // Null or empty input is returned unchanged.
        if (path == null || TextUtils.isEmpty(path)) {
            return path;
        }
        if(path.contains(File.separator)){
            // Takes the text after the last separator, e.g. "/sdcard/a/b.jpg" gives "b.jpg"; a
            // path ending in a separator gives "".
            return path.substring(path.lastIndexOf(File.separator)+1);
        }
        return path;
    }
    public static File getScreencapRootPath() {
        File dir = new File(getRootDir(), PATH_SCREENCAP);

        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /***
     * 获取指定文件的大小
     *
     * @param file  文件夹或文件对象
     * @return 文件大小
     */
    public static long getFileSize(File file) {
        long size = 0;
        // A null or unreadable file counts as 0 bytes.
        if (file != null && file.canRead()) {
            if (file.isFile()) {
                size = file.length();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // Recurses into subdirectories and adds each file's length; directory entries
                // themselves add nothing.
                for (int i = 0; i < files.length; i++) {
                    // 如果下面还有文件
                    if (files[i].isDirectory()) {
                        size += getFileSize(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
        }

        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS 字节数
     * @return 带单位的大小，小于1时为空字符串
     */
    public static String formetFileSize(long fileS) {
        // "#.00" always prints two decimals: 1536 gives 1536/1024 = 1.5, formatted as "1.50K", and
        // 500 gives "500.00B"; the unit changes at 1024, 1024² and 1024³ bytes.
        DecimalFormat df       = new DecimalFormat("#.00");
        String        fileSizeString = "";
        String        wrongSize      = "";
        // Zero or negative sizes give an empty string, the same result getCacheFileSize returns
        // when sizing fails.
        if (fileS < 1) {
            return wrongSize;
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /***
     * 获取缓存的大小
     *
     * @return 格式化后的缓存大小
     */
    public static String getCacheFileSize(){
        String cacheFileSize = "";
        try{
            cacheFileSize = formetFileSize(getFileSize(getCacheDir()));
        }catch(Exception e){
            e.printStackTrace();
        }
        return cacheFileSize;
    }

    /***
     * 获取离线数据的保存目录
     * @return 离线数据目录
     */
    public static File getRoamCacheDir(){
        File targetDir = new File(getRootDir(), PATH_ROAMCACHE);
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        // With the default name this gives root/offline/detu, created level by level with mkdir.
        File realDir = new File(targetDir, ROOTNAME);
        if (!realDir.exists()) {
            realDir.mkdir();
        }
        return realDir;
    }

    /***
     * 得到用户文件夹
     *
     */
    public static File getUserFile(){
        File dir = new File(getRootDir(), PATH_USER);

        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static File saveBitmap(Bitmap data,String savePath ,Bitmap.CompressFormat format,String fileName){
        // Uses quality 80; note that this overload takes format before fileName, while the
        // five-argument one takes fileName first.
        return saveBitmap(data,savePath,fileName,format,80);
    }

    /**
     *
     * @param data  bitmap对象
     * @param savePath 保存文件夹路径
     * @param fileName  文件名
     * @param format 压缩格式
     * @param options 压缩质量
     * @return 保存的文件，出错时为null
     */
    public static File saveBitmap(Bitmap data,String savePath ,String fileName,Bitmap.CompressFormat format,int options){


        File targetFile   = null;

        BufferedOutputStream outputStream = null;

        FileOutputStream fOut          = null;

        try {

            // savePath is absolute here, not relative to the root, and mkdirs creates all of its
            // missing levels.
            targetFile = new File(savePath);

            if(!targetFile.exists()){
                targetFile.mkdirs();
            }
            targetFile = new File(targetFile, fileName);

            targetFile.createNewFile();
            // FileOutputStream truncates an existing file, so an older file of the same name is
            // overwritten.
            fOut           = new FileOutputStream(targetFile);
            outputStream   = new BufferedOutputStream(fOut);
            data.compress(format, options, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            // null tells the caller the save failed.
            targetFile = null;
            e.printStackTrace();

        } finally {

            // The finally block closes both streams again so the file handle is released even when
            // compress or flush throws.
            if (outputStream != null) {

                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fOut != null) {
                try {

                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }
}
