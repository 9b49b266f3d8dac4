/*
 * Manages files under one app root folder. init picks external storage when it is mounted,
 * otherwise the internal files directory, and appends a folder name read from the manifest
 * meta-data. Later helpers build their subfolders (temp, cache, log, user, screencap, offline)
 * beneath that root. The root is held in shared static state, so init must run before the other
 * helpers, or their paths lose the root prefix. Bitmap helpers compress images into these folders,
 * and the screenshot and album helpers then ask the media scanner to index the file. Errors are
 * mostly printed and turned into null, "" or false rather than thrown.
 */
package com.player.util;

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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件辅助工具类,用于进行文件相关操作
 */
public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * init replaces this with the manifest meta-data value "appFolderName" when that value is
     * non-empty. getRoamCacheDir also uses it as the inner folder name.
     */
    private static String ROOTNAME = "detu"; // default root directory.

    /**
     * Set by init and returned by getRootDir. It is null until init runs, and then new File(null,
     * child) resolves the child as a plain relative path.
     */
    private static File ROOTDIR; // application root directory .

    private static final String PATH_ROAMCACHE = "offline";

    private static final String PATH_LOG = "log/";
    private static final String PATH_CACHE = "cache/";
    private static final String PATH_TEMP = "temp/";
    private static final String PATH_USER = "user/";
    private static final String PATH_TRANSCOE = "transcode/";
    private static final String PATH_SCREENCAP = "screencap/";

    private static HandlerThread childThread;
    private static Looper childLoop;
    static {
        // The thread is started in the class initializer, and getLooper blocks until its looper
        // exists, so childLoop is non-null once the class is loaded.
        childThread = new HandlerThread("insertImage2Album");
        childThread.start();
        childLoop = childThread.getLooper();
    }

    private static String NAME_LOG_SPHERE = "Log.txt";


    private static Context getAppContext(){
        return null;
    };

    /**
     * Check have sd card.
     * @return the boolean
     */
    public static boolean checkHaveSDcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Init
     */
    public static void init(Context context){
        try {
            if (context != null){
                // GET_META_DATA is needed so that appinfo.metaData is filled with the manifest
                // meta-data entries.
                ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String folder = null;
                if (appinfo != null && appinfo.metaData != null && appinfo.metaData.containsKey("appFolderName")){
                    folder = appinfo.metaData.getString("appFolderName");
                }
                // Only a non-empty value replaces the default, so a missing or blank key keeps
                // "detu".
                if (!TextUtils.isEmpty(folder)){
                    ROOTNAME = appinfo.metaData.getString("appFolderName");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The root is fixed on the first init only. A later init with another folder name changes
        // ROOTNAME but not ROOTDIR.
        if (ROOTDIR == null) {
            // External storage is used only when its state is exactly MEDIA_MOUNTED; any other
            // state, such as a read-only mount, takes the internal branch.
            if (checkHaveSDcard()) {
                ROOTDIR = Environment.getExternalStorageDirectory();
            } else {
                ROOTDIR = getSysRootDir();
            }
            ROOTDIR = new File(ROOTDIR, ROOTNAME);
            if (!ROOTDIR.exists()) {
                // mkdir creates one level only, so the parent chosen above must already exist. Its
                // result is not checked.
                ROOTDIR.mkdir();
            }
        }
    }

    /**
     * Get application root directory.
     * @return
     */
    public static File getSysRootDir(Context context) {
        return context.getFilesDir();
    }
    /**
     * Gets sys root dir.
     *
     * @return the sys root dir
     */
    public static File getSysRootDir() {
        return getAppContext().getFilesDir();
    }

    /**
     * Get dir
     */
    public static File getSysRootDir(String name) {
        return getAppContext().getDir(name, Context.MODE_PRIVATE);
    }

    /**
     * Gets root dir.
     *
     * @return the root dir
     */
    public static File getRootDir() {
        return ROOTDIR;
    }

    /**
     * Gets files.
     *
     * @param name the name
     * @return the files
     */
    public static String[] getFiles(String name) {
        // Returns null when the folder is absent, so callers must tell "no folder" apart from an
        // empty array.
        File file = new File(getRootDir(), name);
        if (!file.exists()) {
            return null;
        }
        return file.list();
    }

    /**
     * 获取临时文件路径
     * @return 临时文件目录
     */
    public static File getTempFile(){
        File tmepFile = new File(getRootDir(), PATH_TEMP);
        if (!tmepFile.exists()) {
            tmepFile.mkdir();
        }

        return tmepFile;
    }

    /**
     * 获取临时文件
     * @param name 临时文件名
     * @return 临时目录
     */
    public static File getTempFile(String name) {

        // Makes sure the temp folder exists before creating the file inside it. An existing file
        // is returned as is, with its content untouched.
        File tempDir = getTempFile();
        File file = new File(tempDir, name);
        if (!file.exists()) {
            try {
                /*
                 * Create file.
                 */
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Save file.
     *
     * @param b        the b 将字节流写入该文件
     * @param dirPath  the dir path
     * @param fileName the file name
     */
    public static void saveFile(byte[] b, String dirPath, String fileName) {
        File dir = new File(getRootDir(), dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            File file = new File(dir, fileName);
            // An existing file is moved aside to fileName + "_1", so the new bytes are written
            // under the original name. The File object still points at the original path.
            if (file.exists()) {
				/*
				 * Have file, rename it.
				 */
                file.renameTo(new File(dir, fileName + "_1"));
            }
            /*
             * Create file.
			 */
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // The whole array is written in one call. A null array throws into the catch below
            // after the file has already been created.
            fos.write(b, 0, b.length);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete name.
     *
     * @param path the path 删除文件
     */
    public static void deleteFile(String path) {
        // Takes an absolute path, not one relative to the root as saveFile and readFile do.
        DLog.i(TAG, "deleteFile :" + path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        } else {
            DLog.e(TAG, "文件不存在");
        }
    }

    /**
     * Reads.
     *
     * @param dirPath  the dir path
     * @param fileName the file name
     * @return the byte [ ]
     */
    public static byte[] readFile(String dirPath, String fileName) {
        byte[] b = null;
        File dir = new File(getRootDir(), dirPath);
        if (dir.exists()) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // The buffer is sized from available() and filled by a single read. b stays
                    // null if the folder or file is missing or if reading throws.
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fis.close();
                    b = buffer;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return b;
    }

    /**
     * Gets cache dir.
     *
     * @return the cache dir
     */
    public static File getCacheDir() {
        File cache = new File(getRootDir(), PATH_CACHE);
        if (!cache.exists()) {
            cache.mkdir();
        }
        return cache;
    }

    /**
     * 将bitmap赋值到临时文件夹里面
     * @param bitmap 源bitmap
     * @param fileName 写入bitmap到文件里面
     * @return 写入后获取到的file
     */
    public static File saveBitmapToTempFile(Bitmap bitmap, String fileName){
        // Builds the temp path as a string instead of going through getTempFile, using the same
        // temp/ subfolder. An existing file with this name is overwritten.
        String tempFile = getRootDir() + File.separator + PATH_TEMP;
        File file = new File(tempFile);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(tempFile + File.separator + fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Compresses as JPEG at quality 100. The file is returned only if it exists after the
            // stream closes; otherwise the result is null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            if (file.exists()) {
                return file;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 保存bitmap至缓存目录,图片质量为85%,格式为JPEG
     * @param b bitmap
     * @param name 文件名(须带文件格式后缀名,如 **.p2g)
     * @return 返回保存的file路径，失败时为“”
     */
    public static String saveBitmapToCacheFile(Bitmap b, String name) {
        String returnPath = "";
        try {
            // Any earlier file with this name is deleted first, and the stream would truncate it
            // anyway. On any exception the method returns the initial "".
            File file = new File(getCacheDir(), name);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
            returnPath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnPath;
    }


    /**
     * Save bitmap to screen short file.
     * @param bitmap the bitmap 位图
     * @param screencapPath
     * @param name     the file name 文件名
     * @return the file 保存成功后的文件
     */
    public static File saveBitmapToScreenShort(Bitmap bitmap, String screencapPath, String name) {
        File file = null;
        try {
            // A null or recycled bitmap, or an empty name, is logged and yields null without
            // touching the disk.
            if (bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(name)) {
                DLog.i(TAG, "开始保存截图...");
                // screencapPath is used as given, not resolved against the root;
                // getScreencapRootPath can supply it.
                file = new File(screencapPath, name);
                if (file.exists()) {
                    /*
				     * Have file, rename it.
				     */
                    file.renameTo(new File(screencapPath, name + "_1"));
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.flush();
                out.close();
                DLog.i(TAG, "截图保存完成..." + "path:" + file.getAbsolutePath());
                getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            } else {
                DLog.e(TAG, new Exception("截图保存出错,图像不存在或文件名为空..."));
            }

        } catch (Exception e) {
            e.printStackTrace();
            DLog.e(TAG, e);
            return null;
        }
        return file;
    }


    /**
     * 保存到系统相册
     *
     * @param file 文件
     * @return false
     */
    public static boolean save2SystemAlbum(File file) {
        // A null or missing file is logged and rejected before any broadcast is sent.
        if (null == file || !file.exists()) {
            DLog.e(TAG, "保存至系统相册出错,文件不存在/或不是图片...\n FilePath:--->" + (file == null ? null : file.getAbsolutePath()));
            return false;
        }
        getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        return false;
    }

    /**
     * 保存到系统相册
     *
     * @param path 文件路径
     * @return false
     */
    public static boolean save2SystemAlbum(String path) {
        // A relative path resolves against the process working directory, not the app root.
        File file = new File(path);
        if (file.exists()) {
            return save2SystemAlbum(file);
        } else {
            return false;
        }
    }

    /**
     * Get file storage directory
     *
     * @param fileName the file full name
     * @return abs path, or null
     */
    public static String getAppDownLoadSavePath(String fileName) {
        // fileName is resolved under the root. A missing entry is created empty, and an entry that
        // exists but is not a regular file, such as a folder, is deleted and recreated as a file.
        // Returns null if creation throws.
        File file = new File(getRootDir(), fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            } else if (!file.isFile()) {
                file.delete();
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Get log file root folder .
     *
     * @return
     */
    public static String getLogRootFilePath() {
        File file = new File(getRootDir(), PATH_LOG);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    /**
     * 返回Log路径
     *
     * @return Log文件路径,失败时为null
     */
    public static String getLogFilePath() {
        // Relies on getLogRootFilePath to create log/ first, so createNewFile has a parent.
        // Returns null when creation throws.
        File file = new File(getLogRootFilePath(), NAME_LOG_SPHERE);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                DLog.e(TAG, e);

                return null;
            }
        }
        return file.getAbsolutePath();
    }


    /**
     * 返回文件名
     *
     * @param path 文件路径
     * @return 文件名
     */
    public static String getFileName(String path) {
        // A null, empty or separator-free path is returned unchanged. For example,
        // "/sdcard/detu/a.jpg" gives "a.jpg", and a path ending in a separator gives "".
        if (path == null || TextUtils.isEmpty(path) || !path.contains(File.separator)) {
            return path;
        }
        String name = path.substring(path.lastIndexOf(File.separator) + 1);
        return name;
    }

    /**
     * 返回截图根路径
     *
     * @return 截图根目录
     */
    public static File getScreencapRootPath() {
        File file = new File(getRootDir(), PATH_SCREENCAP);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }


    /**
     * 获取目录文件大小
     * @param dir
     * @return
     */
    public static long getFileSize(File dir) {
        long dirSize = 0;
        // Null or unreadable input counts as 0. A plain file adds its length, and a folder adds
        // its file lengths and recurses into subfolders, so the total covers the whole tree.
        if (dir != null && dir.canRead()) {
            if (dir.isFile()) {
                dirSize += dir.length();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        dirSize += getFileSize(files[i]);
                    } else {
                        dirSize += files[i].length();
                    }
                }
            }
        }
        return dirSize;
    }

    /**
     * Picks the unit by powers of 1024: below 1 returns "", below 1024 is "B", then "K" and "M",
     * and "G" from 1073741824 up. The pattern "#.00" keeps two decimals, so 1536 gives 1536/1024 =
     * 1.5, printed "1.50K", and 512 gives "512.00B".
     */
    public static String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String showSize = "";
        if (fileS < 1) {
            return "";
        } else if (fileS < 1024) {
            showSize = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            showSize = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            showSize = df.format((double) fileS / 1048576) + "M";
        } else {
            showSize = df.format((double) fileS / 1073741824) + "G";
        }
        return showSize;
    }

    /**
     * 获取缓存大小
     * @return
     */
    public static String getCacheFileSize() {
        String size = "";
        try {
            // Sizes the whole cache/ tree. getCacheDir creates the folder if missing, so an empty
            // cache formats 0 as "". Any exception also leaves "".
            size = formetFileSize(getFileSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }


    /**
     * 获取边看边下的路径,默认 RootPath 文件路径path/offline/#folder#/
     * @return
     */
    public static File getRoamCacheDir(){
        // Creates two levels one at a time with mkdir: root/offline, then root/offline/ROOTNAME,
        // so the inner name follows the value init read.
        File path = new File(getRootDir(), PATH_ROAMCACHE);
        if (!path.exists()){
            path.mkdir();
        }
        path = new File(path, ROOTNAME);
        if (!path.exists()){
            path.mkdir();
        }
        return path;
    }


    /**
     * 这是用户的缓存路径
     * @return
     */
    public static File getUserFile() {
        File usufile = new File(getRootDir(), PATH_USER);
        if (!usufile.exists()) {
            usufile.mkdir();
        }
        return usufile;
    }

    /**
     * Save bitmap cube file with quality 80.
     *
     * @param bmp the bmp position 位图
     * @param filePath the file path
     * @param format bitmap format
     * @param name the file name
     * @return the file
     */
    public static File saveBitmap(Bitmap bmp, String filePath, Bitmap.CompressFormat format, String name) {
        // Reorders the arguments into the five-argument form and fixes quality at 80.
        return saveBitmap(bmp, filePath, name, format, 80);
    }

    /**
     * save bitmap cube file
     *
     * @param bmp
     * @param filePath
     * @param fileName
     * @param format:   bitmap format (png/jpg...)
     * @param quality:  save quality (0-100)
     * @return
     */
    public static File saveBitmap(Bitmap bmp, String filePath, String fileName, Bitmap.CompressFormat format, int quality) {
        File file = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            // mkdirs creates any missing parents. createNewFile leaves an existing file in place,
            // and the stream then truncates it, so the old content is replaced.
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            file = new File(folder, fileName);
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bmp.compress(format, quality, bos);
            bos.flush();
            bos.close();
            // Setting bos to null after a successful close keeps the finally block from closing it
            // again. fos is still closed there, which also covers failures before bos exists.
            bos = null;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null from the catch still runs finally, so the streams are closed on
            // failure too.
            return null;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

}
