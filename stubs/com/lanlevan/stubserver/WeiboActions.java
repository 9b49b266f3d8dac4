package com.lanlevan.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Sina Weibo's multimedia upload API (https://multimedia.api.weibo.com/2/multimedia/), which
 * ActivityShareFileToSina sends a panorama to; the app reaches it here through the lanlevan.server setting.
 * open_init.json (GET: access_token, type, name, length, check = md5 of the file, status_text, status_visible)
 * opens an upload and answers {"fileToken", "length" (KB per chunk), "urlTag", "threads"}; open_upload.json
 * (POST, raw bytes: access_token, filetoken, sectioncheck = md5 of the chunk, startloc) takes one chunk at its
 * offset. An upload whose bytes all arrived and match check is posted (readable with getPosted()). Errors answer
 * HTTP 400 with Weibo's {"error", "error_code"}.
 */
public class WeiboActions {

    /** chunk size handed out by open_init.json, in KB */
    static final int CHUNK_KB = 64;

    /** an upload opened by open_init.json */
    public static class Upload {
        public final String fileToken;
        public final String type;
        public final String name;
        public final long length;
        public final String check;
        public final String statusText;
        public final String statusVisible;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        public int chunks;
        public boolean posted;

        Upload(String fileToken, Map<String, String> params) {
            this.fileToken = fileToken;
            this.type = params.get("type");
            this.name = params.get("name");
            this.length = Long.parseLong(params.get("length"));
            this.check = params.get("check");
            this.statusText = params.get("status_text");
            this.statusVisible = params.get("status_visible");
        }

        public synchronized byte[] getBytes() {
            return received.toByteArray();
        }
    }

    private final Map<String, Upload> uploads = new LinkedHashMap<>();

    static WeiboActions register(StubServer server) {
        final WeiboActions weibo = new WeiboActions();
        server.context("/2/multimedia/open_init.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                weibo.openInit(exchange);
            }
        });
        server.context("/2/multimedia/open_upload.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                weibo.openUpload(exchange);
            }
        });
        return weibo;
    }

    /** the uploads that arrived whole, oldest first */
    public synchronized List<Upload> getPosted() {
        List<Upload> posted = new ArrayList<>();
        for (Upload upload : uploads.values()) {
            if (upload.posted) {
                posted.add(upload);
            }
        }
        return Collections.unmodifiableList(posted);
    }

    private synchronized void openInit(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        // Any non-empty access_token is accepted here, while Weibo itself validates the token and
        // answers 21332 invalid_access_token for one it did not issue or that has expired.
        if (isEmpty(params.get("access_token"))) {
            error(exchange, 21332, "invalid_access_token");
            return;
        }
        if (isEmpty(params.get("name")) || isEmpty(params.get("check")) || !isNumber(params.get("length"))) {
            error(exchange, 10016, "miss required parameter (name, length, check)");
            return;
        }
        Upload upload = new Upload(UUID.randomUUID().toString().replace("-", ""), params);
        uploads.put(upload.fileToken, upload);
        JsonObject answer = new JsonObject();
        answer.addProperty("fileToken", upload.fileToken);
        answer.addProperty("length", CHUNK_KB);
        answer.addProperty("urlTag", upload.type);
        answer.addProperty("threads", 1);
        send(exchange, 200, answer);
    }

    private synchronized void openUpload(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        byte[] chunk = StubServer.readAll(exchange.getRequestBody());
        Upload upload = uploads.get(params.get("filetoken"));
        if (isEmpty(params.get("access_token"))) {
            error(exchange, 21332, "invalid_access_token");
        } else if (upload == null || upload.posted) {
            error(exchange, 20101, "file token not exist");
        } else if (!isNumber(params.get("startloc")) || Long.parseLong(params.get("startloc")) != upload.received.size()) {
            error(exchange, 20102, "startloc error");
        } else if (chunk.length == 0 || chunk.length > CHUNK_KB * 1024 || !StubStore.md5(chunk).equalsIgnoreCase(params.get("sectioncheck"))) {
            error(exchange, 20103, "section check error");
        } else {
            upload.received.write(chunk);
            upload.chunks++;
            JsonObject answer = new JsonObject();
            if (upload.received.size() >= upload.length) {
                if (upload.received.size() != upload.length || !StubStore.md5(upload.getBytes()).equalsIgnoreCase(upload.check)) {
                    uploads.remove(upload.fileToken);
                    error(exchange, 20104, "file check error");
                    return;
                }
                upload.posted = true;
                answer.addProperty("fid", upload.fileToken);
            }
            answer.addProperty("succ", true);
            send(exchange, 200, answer);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        StubServer.parseQuery(exchange.getRequestURI().getRawQuery(), params);
        return params;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        answer.addProperty("error_code", code);
        answer.addProperty("request", exchange.getRequestURI().getPath());
        send(exchange, 400, answer);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        StubServer.send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static boolean isNumber(String value) {
        return value != null && value.matches("\\d+");
    }
}
