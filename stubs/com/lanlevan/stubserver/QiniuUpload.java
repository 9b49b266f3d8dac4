package com.lanlevan.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

/**
 * Stand-in for qiniu's upload host (the form upload that com.qiniu.android.storage.UploadManager sends:
 * a multipart POST to the host's root with token, key, file and the "x:" variables), which can't be had here.
 * The uploaders reach it through the lanlevan.server setting (see com.lanlevan.uploader.Uploader).
 * It takes a token this server signed (get_upload_token, xitie_token), stores the file under its key
 * (served back at /key) and answers as the app server's upload callback does: data {id, key, hash, url}.
 * Above the put threshold UploadManager uploads in blocks (see register). A token it never signed is refused
 * as qiniu refuses it: HTTP 401 {"error": "bad token"}.
 */
class QiniuUpload {
    private static final AtomicLong NEXT_ID = new AtomicLong(5001);
    /** the blocks of the block uploads under way, by their context */
    private static final Map<String, ByteArrayOutputStream> BLOCKS = new ConcurrentHashMap<>();

    /**
     * qiniu's block upload (com.qiniu.android.storage.ResumeUploader), each step a POST with "Authorization: UpToken
     * <token>": /mkblk/<block size> makes a block with its first chunk, /bput/<ctx>/<offset in the block> puts a further
     * chunk, both answering {ctx, crc32, offset, host}; /mkfile/<size>/mimeType/../fname/../key/..[/x:name/..] (values
     * URL-safe base64) makes the file of the blocks whose contexts its body lists, comma-separated, as the form upload.
     */
    static void register(final StubServer server) {
        HttpHandler chunk = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] path = exchange.getRequestURI().getPath().split("/");
                byte[] body = StubServer.readAll(exchange.getRequestBody());
                try {
                    checkToken(server.getStore(), token(exchange));
                } catch (StubServer.Refusal refusal) {
                    refusal.send(exchange);
                    return;
                }
                String ctx = "mkblk".equals(path[1]) ? UUID.randomUUID().toString().replace("-", "") : path[2];
                BLOCKS.putIfAbsent(ctx, new ByteArrayOutputStream());
                BLOCKS.get(ctx).write(body, 0, body.length);
                CRC32 crc32 = new CRC32();
                crc32.update(body);
                JsonObject answer = new JsonObject();
                answer.addProperty("ctx", ctx);
                answer.addProperty("crc32", crc32.getValue());
                answer.addProperty("offset", BLOCKS.get(ctx).size());
                answer.addProperty("host", server.getUrl());
                StubServer.sendJson(exchange, 200, answer);
            }
        };
        server.context("/mkblk/", chunk).context("/bput/", chunk).context("/mkfile/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] path = exchange.getRequestURI().getPath().split("/");
                StubServer.Request request = new StubServer.Request("/", server.getUrl());
                request.params.put("token", token(exchange));
                for (int i = 3; i + 1 < path.length; i += 2) {
                    request.params.put(path[i], new String(Base64.getUrlDecoder().decode(path[i + 1]), StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                for (String ctx : new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split(",")) {
                    byte[] block = BLOCKS.remove(ctx).toByteArray();
                    file.write(block, 0, block.length);
                }
                request.files.put("file", file.toByteArray());
                server.answer(exchange, request, new StubServer.Action() {
                    @Override
                    public Object handle(StubServer.Request request) throws StubServer.Failure {
                        return upload(server.getStore(), request);
                    }
                });
            }
        });
    }

    /** A form upload to the host's root, which StubServer's root action hands here. */
    static JsonObject upload(StubStore store, StubServer.Request request) throws StubServer.Failure {
        checkToken(store, request.required("token"));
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

    private static void checkToken(StubStore store, String token) throws StubServer.Refusal {
        for (Map.Entry<String, JsonObject> sign : store.signs.entrySet()) {
            if (token.equals(sign.getValue().get("token").getAsString())) {
                return;
            }
        }
        throw new StubServer.Refusal(401, "bad token");
    }

    /** the token of a block upload step: its header "Authorization: UpToken <token>" */
    private static String token(HttpExchange exchange) {
        return String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^UpToken ", "");
    }
}
