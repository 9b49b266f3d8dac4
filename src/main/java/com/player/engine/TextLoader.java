/*
 * Loads text from a local file synchronously on the caller's thread, or fetches it with an HTTP
 * GET on a new background thread through LoadTask and fetchUrl. Results arrive through
 * TextCallback.Success, so the thread the callback runs on depends on where the text comes from.
 */
package com.player.engine;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextLoader {

    public static void loadText(String path, TextCallback callback) {
        if (path.startsWith("file:/")) {
            String filePath = path.replace("file:/", "");
            File file = new File(filePath);
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String tempString = null;
                    String info = "";
                    // Lines are joined with no separator, so the file's line breaks are lost.
                    while ((tempString = reader.readLine()) != null) {
                        info += tempString;
                    }
                    reader.close();
                    callback.Success(info);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e("PanoPlayer", "FileNotFoundException");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                callback.Success(null);
            }
        } else {
            new Thread(new LoadTask(path, callback)).start();
        }
    }

    /**
     * Returns the whole response body, decoded with the platform default charset. Returns null if
     * connecting fails, the 10000 ms connect timeout runs out or reading fails.
     */
    public static String fetchUrl(String url) {
        InputStream is = null;
        ByteArrayOutputStream o = null;
        String response = null;
        try {
            HttpURLConnection httpcon = (HttpURLConnection) (new URL(url).openConnection());
            httpcon.setConnectTimeout(10000);
            httpcon.setRequestMethod("GET");
            httpcon.connect();
            is = httpcon.getInputStream();
            o = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int count;
            while ((count = is.read(temp)) > 0) {
                o.write(temp, 0, count);
            }
            response = o.toString();
        } catch (Exception e) {
            Log.e("PanoPlayer", "requests  " + url + " failed");
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (o != null) {
                    o.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * Base callback with an empty Success; callers override Success to receive the loaded text or
     * null.
     */
    public static class TextCallback {
        public void Success(String result) {
        }
    }
}
