package com.lanlevan.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for qiniu's upload host (the form upload that com.qiniu.android.storage.UploadManager sends:
 * a multipart POST to the host's root with token, key, file and the "x:" variables), which can't be had here.
 * The uploaders reach it through the lanlevan.server setting (see com.lanlevan.uploader.Uploader).
 * It takes a token this server signed (get_upload_token, xitie_token), stores the file under its key
 * (served back at /key) and answers as the app server's upload callback does: data {id, key, hash, url}.
 */
class QiniuUpload {
    private static final AtomicLong NEXT_ID = new AtomicLong(5001);

    /** A form upload to the host's root, which StubServer's root action hands here. */
    static JsonObject upload(StubStore store, StubServer.Request request) throws StubServer.Failure {
        String token = request.required("token");
        if (!signed(store, token)) {
            throw new StubServer.Failure("bad token");
        }
        byte[] file = request.files.get("file");
        if (file == null) {
            throw new StubServer.Failure("file not specified");
        }
        String key = request.param("key", StubStore.md5(file));
        store.putFile("/" + key, file);
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(NEXT_ID.getAndIncrement()));
        data.addProperty("key", key);
        data.addProperty("hash", StubStore.md5(file));
        data.addProperty("url", request.baseUrl + "/" + key);
        return data;
    }

    private static boolean signed(StubStore store, String token) {
        for (Map.Entry<String, JsonObject> sign : store.signs.entrySet()) {
            if (token.equals(sign.getValue().get("token").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
