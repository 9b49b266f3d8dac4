package com.lanlevan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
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
        InputStream in = StubStore.class.getResourceAsStream("seed.json");
        try {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            store.users.addAll(StubServer.list(seed.getAsJsonArray("users")));
            store.works.addAll(StubServer.list(seed.getAsJsonArray("works")));
            store.orders.addAll(StubServer.list(seed.getAsJsonArray("orders")));
            store.update = seed.getAsJsonObject("update");
            for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
                store.putFile(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            in.close();
        }
        return store;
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

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }
}
