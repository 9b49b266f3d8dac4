/*
 * Answers the network layer's API actions from the in-memory StubStore: works are filtered, sorted
 * and paged in memory, users are found by plain field lookups, passwords are compared as sent, and
 * upload signatures are made locally and recorded in store.signs.
 */
package com.lanlevan.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in server's API actions for the network layer (com.lanlevan.module.net): works by id
 * and by channel, the user actions (login, SMS code, password reset, profile, third-party login,
 * the user's works and deleting them) and the upload signatures. Parameter names are the columns
 * NetPlayer, NetIdentity, NetSign and NetXiTieSign send.
 */
class ApiActions {
    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        final StubStore store = server.getStore();

        server.action("get_collection_by_id", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                JsonObject work = store.findWork(request.longParam("id", -1));
                if (work == null) {
                    throw new StubServer.Failure("作品不存在");
                }
                return withUrls(work, request.baseUrl);
            }
        });

        server.action("get_collection_by_channel", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                long channel = request.longParam("channelid", -1);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject work : store.works) {
                    if (work.has("channel") && work.get("channel").getAsLong() == channel) {
                        found.add(work);
                    }
                }
                // recommend: most stars first; otherwise newest first
                final boolean recommend = "recommend".equals(request.param("ordertype"));
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        if (recommend) {
                            int stars = Integer.compare(b.get("stars").getAsInt(), a.get("stars").getAsInt());
                            if (stars != 0) {
                                return stars;
                            }
                        }
                        return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
                    }
                });
                int pageSize = (int) request.longParam("pagesize", 20);
                int pageIndex = (int) request.longParam("pageindex", 1);
                int from = Math.min(found.size(), Math.max(0, (pageIndex - 1) * pageSize));
                return withUrls(found.subList(from, Math.min(found.size(), from + pageSize)), request.baseUrl);
            }
        });

        server.action("login", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                String name = request.required("username");
                JsonObject user = store.findUser("username", name);
                if (user == null) {
                    user = store.findUser("mobile", name);
                }
                if (user == null || !user.get("password").getAsString().equals(request.param("password"))) {
                    throw new StubServer.Failure("用户名或密码错误");
                }
                return StubStore.publicUser(user);
            }
        });

        server.action("get_identify_sms", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                String phone = request.required("phone");
                if (store.findUser("mobile", phone) == null) {
                    throw new StubServer.Failure("该手机号未注册");
                }
                // The six-digit code is only kept in store.smsCodes for reset_password to match;
                // no message is sent to the phone.
                store.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return null;
            }
        });

        server.action("reset_password", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                String phone = request.required("phone");
                String code = store.smsCodes.get(phone);
                JsonObject user = store.findUser("mobile", phone);
                if (user == null || code == null || !code.equals(request.param("code"))) {
                    throw new StubServer.Failure("验证码错误");
                }
                user.addProperty("password", request.required("password"));
                store.smsCodes.remove(phone);
                return StubStore.publicUser(user);
            }
        });

        server.action("set_userinfo", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                JsonObject user = loggedIn(store, request);
                for (String key : new String[]{"nickname", "gender", "address", "signature"}) {
                    if (request.param(key) != null) {
                        user.addProperty(key, request.param(key));
                    }
                }
                byte[] head = request.files.get("headphoto");
                if (head != null) {
                    String path = "/upload/head/" + user.get("userid").getAsString() + "/" + request.fileNames.get("headphoto");
                    store.putFile(path, head);
                    user.addProperty("headphoto", request.baseUrl + path);
                }
                return StubStore.publicUser(user);
            }
        });

        server.action("third_login", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                String account = request.required("tp") + ":" + request.required("openid");
                JsonObject user = store.findUser("thirdparty", account);
                if (user == null) {
                    // A new user's id counts on from 1000 by the number of stored users, with no
                    // account made on any third-party service.
                    long id = 1000 + store.users.size() + 1;
                    user = new JsonObject();
                    user.addProperty("userid", String.valueOf(id));
                    user.addProperty("usercode", UUID.randomUUID().toString().replace("-", ""));
                    user.addProperty("domainname", "u" + id);
                    user.addProperty("thirdparty", account);
                    store.users.add(user);
                }
                user.addProperty("nickname", request.param("nickname", ""));
                user.addProperty("headphoto", request.param("iconurl", ""));
                return StubStore.publicUser(user);
            }
        });

        server.action("get_user_collection", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                String domain = request.required("domainname");
                String type = request.param("type");
                return withUrls(StubStore.page(store.works, "domainname", domain, type, request), request.baseUrl);
            }
        });

        server.action("del_collection", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                JsonObject user = loggedIn(store, request);
                String domain = user.get("domainname").getAsString();
                String[] ids = request.required("ids").split(",");
                for (String id : ids) {
                    JsonObject work = store.findWork(Long.parseLong(id.trim()));
                    if (work == null || !domain.equals(work.get("domainname").getAsString())) {
                        throw new StubServer.Failure("无权删除作品 " + id.trim());
                    }
                }
                for (String id : ids) {
                    store.removeWork(Long.parseLong(id.trim()));
                }
                return null;
            }
        });

        server.action("get_upload_token", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                return sign(store, "upload/" + userId(store, request) + "/" + request.required("filename"));
            }
        });

        server.action("xitie_token", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                return sign(store, "xitie/" + UUID.randomUUID());
            }
        });
    }

    /** The user whose usercode the request carries. */
    static JsonObject loggedIn(StubStore store, StubServer.Request request) throws StubServer.Failure {
        JsonObject user = store.findUser("usercode", request.param("usercode"));
        if (user == null) {
            throw new StubServer.Failure("请先登录");
        }
        return user;
    }

    /** The userid of the user whose usercode the request carries. */
    static String userId(StubStore store, StubServer.Request request) throws StubServer.Failure {
        return loggedIn(store, request).get("userid").getAsString();
    }

    /** Works (and orders, banners) as sent: their media paths held on this server made into URLs on it. */
    static JsonObject withUrls(JsonObject work, String baseUrl) {
        JsonObject copy = work.deepCopy();
        for (String key : new String[]{"thumburl", "original", "app_config", "html5_path", "packagecoverimg"}) {
            if (copy.has(key) && copy.get(key).getAsString().startsWith("/")) {
                copy.addProperty(key, baseUrl + copy.get(key).getAsString());
            }
        }
        return copy;
    }

    static List<JsonObject> withUrls(List<JsonObject> works, String baseUrl) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject work : works) {
            copies.add(withUrls(work, baseUrl));
        }
        return copies;
    }

    /** A token in qiniu's form (accessKey:signature:policy), which qiniu's UploadManager reads before uploading. */
    private static String uploadToken(String key) {
        String policy = "{\"scope\":\"lanlevan:" + key + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // The middle part is a random hex string, not the HMAC-SHA1 of the encoded policy that
        // qiniu's tokens carry, so the token has only qiniu's shape and qiniu's own servers would
        // not accept it.
        return "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject sign(StubStore store, String key) {
        JsonObject sign = new JsonObject();
        sign.addProperty("key", key);
        sign.addProperty("token", uploadToken(key));
        store.signs.put(key, sign);
        return sign;
    }
}
