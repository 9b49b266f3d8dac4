package com.lanlevan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevan.module.libs.MD5Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the stand-in server holds: users, works, files for download and the app update, seeded
 * from seed.json beside this class and changed by the requests it is sent.
 * Objects are kept as the JSON the app reads (PlayerData, MineDetailInfo, ...); keys not in the
 * app's models (password, channel, owner) stay on the server.
 */
public class StubStore {
    private static final Pattern UPDATE_PATH = Pattern.compile("/static/app/android/([^/]+)/(android|version)\\.xml");
    private static final Pattern APK_PATH = Pattern.compile("/static/app/android/([^/]+)/([^/]+\\.apk)");

    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> works = new ArrayList<>();
    /** users' tours (manyou) and orders, see TourActions */
    public final List<JsonObject> manyous = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    /** users' wedding invitations, see InvitationActions */
    public final List<JsonObject> invitations = new ArrayList<>();
    /** the last SMS code sent to each phone number */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** upload signatures handed out, by key */
    public final Map<String, JsonObject> signs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private JsonObject update;

    static StubStore seeded() throws IOException {
        StubStore store = new StubStore();
        JsonObject seed = readJson("seed.json");
        store.users.addAll(StubServer.list(seed.getAsJsonArray("users")));
        store.works.addAll(StubServer.list(seed.getAsJsonArray("works")));
        store.orders.addAll(StubServer.list(seed.getAsJsonArray("orders")));
        store.update = seed.getAsJsonObject("update");
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
            store.putFile(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        return store;
    }

    /** A JSON object from the resource of this name beside this class (seed.json, start.json). */
    static JsonObject readJson(String name) throws IOException {
        InputStream in = StubStore.class.getResourceAsStream(name);
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** A stored file; the update XML and APK are made from the update entry, with URLs on baseUrl. */
    byte[] getFile(String path, String baseUrl) {
        byte[] file = files.get(path);
        if (file != null) {
            return file;
        }
        Matcher xml = UPDATE_PATH.matcher(path);
        if (xml.matches()) {
            return updateXml(baseUrl + "/static/app/android/" + xml.group(1) + "/" + apkName()).getBytes(StandardCharsets.UTF_8);
        }
        Matcher apk = APK_PATH.matcher(path);
        if (apk.matches() && apk.group(2).equals(apkName())) {
            return apk();
        }
        return null;
    }

    /** Sets the version the update XML offers (and so the APK it points to). */
    public synchronized void setUpdateVersion(String version, boolean must) {
        update.addProperty("version", version);
        update.addProperty("must", must ? 1 : 0);
    }

    private String apkName() {
        return "lanlevan-" + update.get("version").getAsString() + ".apk";
    }

    /** The APK offered: a stand-in package naming its version. */
    public byte[] apk() {
        return ("stand-in APK of lanlevan VR " + update.get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
    }

    private String updateXml(String apkUrl) {
        return "<dict>"
                + "<key>" + update.get("version").getAsString() + "</key>"
                + "<string>" + update.get("info").getAsString() + "</string>"
                + "<string-en>" + update.get("info_en").getAsString() + "</string-en>"
                + "<md5>" + md5(apk()) + "</md5>"
                + "<must>" + update.get("must").getAsInt() + "</must>"
                + "<url>" + apkUrl + "</url>"
                + "</dict>";
    }

    public JsonObject findUser(String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject user : users) {
            if (user.has(key) && value.equals(user.get(key).getAsString())) {
                return user;
            }
        }
        return null;
    }

    public JsonObject findWork(long id) {
        for (JsonObject work : works) {
            if (work.get("id").getAsLong() == id) {
                return work;
            }
        }
        return null;
    }

    public boolean removeWork(long id) {
        Iterator<JsonObject> iterator = works.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get("id").getAsLong() == id) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /** A user as the app sees it: without the password. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /**
     * A record as the app reads it (DetuVrPanoData, Invitation): without its owner, its id a string.
     */
    static JsonObject record(JsonObject owned) {
        JsonObject copy = owned.deepCopy();
        copy.remove("owner");
        copy.addProperty("id", owned.get("id").getAsString());
        return copy;
    }

    /**
     * The page a list read by lastid and pagesize asks for: the records whose key holds value (and whose type is
     * type, unless it is null) with an id below lastid (any id when lastid is 0), newest (highest id) first, at most
     * pagesize (20 when not sent).
     */
    static List<JsonObject> page(List<JsonObject> records, String key, String value, String type, StubServer.Request request) {
        long lastId = request.longParam("lastid", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            long id = record.get("id").getAsLong();
            if (value.equals(record.get(key).getAsString())
                    && (type == null || (record.has("type") && type.equals(record.get("type").getAsString())))
                    && (lastId <= 0 || id < lastId)) {
                found.add(record);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        return found.subList(0, Math.min(found.size(), (int) request.longParam("pagesize", 20)));
    }

    public static String md5(byte[] data) {
        try {
            return MD5Util.toHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
