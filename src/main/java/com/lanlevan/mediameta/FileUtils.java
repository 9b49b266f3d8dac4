/*
 * Provides two file helpers: a byte-by-byte copy between two paths, and deletion of the entries
 * directly inside a directory.
 */
package com.lanlevan.mediameta;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Copies in 1024-byte chunks until read returns 0 or less, overwriting the destination. Null
     * or empty paths and any open, read or write exception return false, while errors on close are
     * only logged and still return true.
     */
    public static boolean copyFile(String srcFilePath, String dstFilePath){

        if(dstFilePath == null||srcFilePath == null || TextUtils.isEmpty(srcFilePath)||TextUtils.isEmpty(dstFilePath))
            return false;

        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(srcFilePath);
            os = new FileOutputStream(dstFilePath);
            byte[] data = new byte[1024];
            int realLen = 0;
            while ((realLen = is.read(data)) > 0) {
                os.write(data, 0, realLen);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();

                if (os != null)
                    os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }


    /**
     * Deletes only the direct children; a subfolder that still has contents is not removed, and
     * the folder itself is always kept. Null, empty or missing paths are ignored.
     */
    public static void delDir(String dirPath){
        if(dirPath == null||TextUtils.isEmpty(dirPath))
            return;

        File tmpFile = new File(dirPath);
        if(!tmpFile.exists())
            return;

        File files[] = tmpFile.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
