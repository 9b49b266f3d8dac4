/*
 * Builds and checks on-disk paths for per-identity XML files and a shared backup.xml under a cache
 * directory, and reads, writes, renames and deletes those files. Each path method starts from the
 * static pathCache and, when saveById is true, inserts a subdirectory named after the identity id.
 * Both statics must therefore be set before any path is built, and changing them later changes
 * where files are looked up. The read and write helpers catch exceptions and report failure as
 * null or false.
 */
package com.lanlevan.module.offlineroam.cache;

import android.text.TextUtils;

import com.lanlevan.module.libs.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class FileUtils {
    /**
     * Root directory for every path built here; the getters that build paths by identity return
     * null while it is null.
     */
    public static String pathCache;
    /**
     * When true each identity gets its own folder: pathCache "/c" and id 42 give "/c/42/42.xml"
     * instead of "/c/42.xml".
     */
    public static boolean saveById = false;
    private static final String BACK_UP_XML_NAME = "backup.xml";

    /**
     * 当前identityId的配置文件是否存在。
     */
    public static boolean checkRoamExist(long identityId) {
        String path = getRoamXmlFilePath(identityId);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile())
                return true;
        }
        return false;
    }

    /**
     * 获取全景配置文件路径。
     */
    public static String getRoamXmlFilePath(long identityId) {
        // Unlike getXmlPathByIdentityId, this has no check for id 0 or a null pathCache.
        String path = pathCache;
        if (saveById) {
            path = appendToFileAbsolutePath(pathCache, String.valueOf(identityId));
        }
        // The directory is created here as a side effect, so even a pure existence check leaves
        // folders behind.
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        path = appendToFileAbsolutePath(path, identityId + ".xml");
        return path;
    }

    /**
     * Returns true only if the directory already exists, and creates nothing.
     */
    public static boolean checkBackupXmlExist(long identityId) {
        String dir = pathCache;
        if (saveById) {
            dir = appendToFileAbsolutePath(pathCache, String.valueOf(identityId));
        }
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            String path = appendToFileAbsolutePath(dir, BACK_UP_XML_NAME);
            file = new File(path);
            if (file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    public static String getXmlPathByIdentityId(long identityId){
        String fullPath = null;

        // Id 0 or an unset cache yields null, which readXml(long) passes on to readXml(String).
        if(identityId != 0 && pathCache != null) {

            String dir = pathCache;
            if (saveById) {
                dir = appendToFileAbsolutePath(pathCache, String.valueOf(identityId));
            }
            fullPath = appendToFileAbsolutePath(dir, identityId+".xml");
        }

        return fullPath;
    }

    public static String getBackupXmlPathByIdentityId(long identityId) {
        String dir = null;

        if (identityId != 0 && pathCache != null) {
            dir = pathCache;
            if (saveById) {
                dir = FileUtils.appendToFileAbsolutePath(pathCache, String.valueOf(identityId));
            }
            dir = appendToFileAbsolutePath(dir, BACK_UP_XML_NAME);
        }
        return dir;
    }

    public static String getDirByIdentityId(long identityId) {
        String dir = null;

        if (identityId != 0 && pathCache != null) {
            dir = pathCache;
            if (saveById) {
                dir = appendToFileAbsolutePath(pathCache, String.valueOf(identityId));
            }
        }
        return dir;
    }

    /**
     * 在路径后面追加文件名称
     *
     * @param fileAbsolutePath 文件绝对路径
     * @param filename         文件名称
     */
    public static String appendToFileAbsolutePath(String fileAbsolutePath, String filename) {

        // fileAbsolutePath must not be null. The separator is added only when missing, so "/c" and
        // "/c/" both give "/c/42.xml".
        if (!fileAbsolutePath.endsWith(File.separator)) {
            fileAbsolutePath += File.separator;
        }

        fileAbsolutePath += filename;

        return fileAbsolutePath;
    }

    /**
     * 从路径中获取文件名称。
     *
     * @param path 文件路径
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        } else {
            // A path without a separator is returned unchanged; "/a/b.xml" gives "b.xml".
            int index = path.lastIndexOf(File.separator);
            if (index != -1) {
                path = path.substring(index + 1);
            }
        }
        return path;
    }

    public static String getMd5FileName(String netUrl, String suffix) {
        String name = null;

        if (netUrl != null) {
            int index = netUrl.lastIndexOf('.');
            if (index != -1) {
                String ext = netUrl.substring(index);
                String md5 = MD5Util.getMD5(netUrl);
                name = md5 + (suffix == null ? "" : suffix) + ext;
            }
        }
        return name;
    }

    public static boolean saveXml(String xmlContent, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream fo = null;

        try {
            fo = new FileOutputStream(path);
            // getBytes uses the platform default charset, the same one builder.toString() in
            // readXml decodes with, so a save followed by a read round-trips on one device.
            fo.write(xmlContent.getBytes());
            fo.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 文件改名
     */
    public static boolean fileReName(String oldPath, String newName) {
        File oldFile = new File(oldPath);

        if (oldFile.exists()) {
            // Keeps everything up to and including the last separator, so the file stays in its
            // directory and only its name changes.
            oldPath = oldPath.substring(0, oldPath.lastIndexOf(File.separator) + 1);
            oldPath += newName;
            File newFile = new File(oldPath);
            return oldFile.renameTo(newFile);
        } else {
            return false;
        }
    }

    public static String readXml(String path) {
        String xmlContent = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            // Reads in 1 KB chunks until read returns -1, holding the whole file in memory.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            int readline;
            while ((readline = inputStream.read(buffer)) != -1) {
                builder.write(buffer, 0, readline);
            }
            xmlContent = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return xmlContent;
    }

    public static String readXml(long identityId) {
        String path = getXmlPathByIdentityId(identityId);
        return readXml(path);
    }

    public static String readBackupXml(long identityId) {
        String path = getBackupXmlPathByIdentityId(identityId);
        return readXml(path);
    }

    public static void deleteFile(String path){
        File file = new File(path);
        // The result of delete is ignored, so deleting a file that does not exist just does
        // nothing.
        file.delete();
    }
}
