package com.lanlevan.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had here: the mobile API at
 * http://www.company.example/api/mobile2/ (and its test hosts), the update XML and APK at
 * http://oss-static.company.example/static/app/android/, and the files it serves for download.
 * <p>
 * A small HTTP server on 127.0.0.1. API requests are "<any path>/<action>" with form, query or
 * multipart parameters, as NetParam/NetBase send them; the answer is the JSON NetBase.parseResponse
 * reads: {"code": 1 (success) | 0 (failure), "msg": "...", "data": [..] | {..}}.
 * Data comes from {@link StubStore} (seeded from seed.json, then changed by what it is sent).
 * <p>
 * Start: {@code StubServer.start(0)} (free port) in tests, or {@link #main} from the command line;
 * point the app at it with the system property lanlevan.server=http://127.0.0.1:PORT.
 * More actions: {@code server.action("name", request -> data)}, or a class like {@link ApiActions}.
 */
public class StubServer {

    /** One API action: returns the response's data (an object, a list, or null for an empty list). */
    public interface Action {
        Object handle(Request request) throws Failure;
    }

    /** An action's refusal: answered as code 0 with this message. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    /** A refusal answered as qiniu's upload host refuses: this HTTP status and {"error": message}. */
    public static class Refusal extends Failure {
        final int status;

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
        }

        void send(HttpExchange exchange) throws IOException {
            JsonObject answer = new JsonObject();
            answer.addProperty("error", getMessage());
            sendJson(exchange, status, answer);
        }
    }

    /** A received request: its parameters and uploaded files. */
    public static class Request {
        /** this server's address, for URLs it hands out */
        public final String baseUrl;
        public final String action;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();

        Request(String path, String baseUrl) {
            this.baseUrl = baseUrl;
            this.action = path.substring(path.lastIndexOf('/') + 1);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : value;
        }

        public long longParam(String name, long def) {
            try {
                return Long.parseLong(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String required(String name) throws Failure {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure("missing parameter: " + name);
            }
            return value;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final StubStore store;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private WeiboActions weibo;

    private StubServer(int port, StubStore store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        context("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        ApiActions.register(this);
        weibo = WeiboActions.register(this);
        TourActions.register(this);
        InvitationActions.register(this);
        StartActions.register(this);
        QiniuUpload.register(this);
        // the root, which names no action: NetOrder's .../api/app/?f=order&v=..., else qiniu's form upload (QiniuUpload)
        action("", new Action() {
            @Override
            public Object handle(Request request) throws Failure {
                if ("order".equals(request.param("f"))) {
                    return TourActions.order(store, request);
                }
                JsonObject answer = QiniuUpload.upload(store, request);
                InvitationActions.recordUpload(store, request, answer);
                return answer;
            }
        });
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer stubServer = new StubServer(port, StubStore.seeded());
        stubServer.server.start();
        return stubServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT, the value for the lanlevan.server property. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public StubStore getStore() {
        return store;
    }

    /**
     * Answers requests under path itself, for services whose answers are not the API's {"code","msg","data"};
     * each exchange is closed when the handler returns.
     */
    public StubServer context(String path, final HttpHandler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handler.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        return this;
    }

    /** The Weibo multimedia upload API it also stands in for. */
    public WeiboActions getWeibo() {
        return weibo;
    }

    public StubServer action(String name, Action action) {
        actions.put(name, action);
        return this;
    }

    /** The API requests received so far, oldest first. */
    public List<Request> getReceived() {
        return Collections.unmodifiableList(received);
    }

    /** The last received request of this action, or null. */
    public Request lastRequest(String action) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).action.equals(action)) {
                return received.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = store.getFile(path, getUrl());
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            send(exchange, 200, file);
            return;
        }
        Request request = new Request(path, getUrl());
        Action action = actions.get(request.action);
        if (action == null) {
            send(exchange, 404, ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        parseBody(exchange, request);
        answer(exchange, request, action);
    }

    /** Answers the request with the action's data as the API does: {"code", "msg", "data"}. */
    void answer(HttpExchange exchange, Request request, Action action) throws IOException {
        received.add(request);

        JsonObject answer = new JsonObject();
        try {
            Object data;
            synchronized (store) {
                data = action.handle(request);
            }
            answer.addProperty("code", 1);
            answer.addProperty("msg", "success");
            answer.add("data", data == null ? new JsonArray() : GSON.toJsonTree(data));
        } catch (Refusal refusal) {
            refusal.send(exchange);
            return;
        } catch (Failure failure) {
            answer.addProperty("code", 0);
            answer.addProperty("msg", failure.getMessage());
            answer.add("data", new JsonArray());
        }
        sendJson(exchange, 200, answer);
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.UTF_8), request);
        }
    }

    /** multipart/form-data: each part is a parameter, or a file when it has a filename. */
    private static void parseMultipart(byte[] body, byte[] delimiter, Request request) {
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // past "\r\n"
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break; // the closing "--boundary--"
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headersEnd + 4)]; // the part ends with "\r\n"
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                request.files.put(name, content);
                request.fileNames.put(name, fileName);
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    /** Command line: StubServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer stubServer = start(port);
        System.out.println("Stand-in server at " + stubServer.getUrl()
                + " ; run the app with -D" + "lanlevan.server=" + stubServer.getUrl());
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}
