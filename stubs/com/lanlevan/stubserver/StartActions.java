package com.lanlevan.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's answers for the app's start screens: the home tab's banner (get_carousel: records
 * {type "app"|"h5", url (a work id or a page), title, thumburl} as DataCarousel reads them) and the flat videos
 * of the home tab's "more" page (GET .../app-video-json/video.json, the works {id, title, picmode, time, thumburl,
 * original}). Both lists come from start.json beside this class.
 */
public class StartActions {

    public final List<JsonObject> carousels = new ArrayList<>();
    public final List<JsonObject> planes = new ArrayList<>();

    static void register(StubServer server) throws IOException {
        final StartActions start = new StartActions();
        JsonObject seed = StubStore.readJson("start.json");
        start.carousels.addAll(StubServer.list(seed.getAsJsonArray("carousels")));
        start.planes.addAll(StubServer.list(seed.getAsJsonArray("planes")));

        server.action("get_carousel", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) {
                List<JsonObject> answer = new ArrayList<>();
                for (JsonObject carousel : start.carousels) {
                    JsonObject copy = ApiActions.withUrls(carousel, request.baseUrl);
                    if ("h5".equals(copy.get("type").getAsString()) && copy.get("url").getAsString().startsWith("/")) {
                        copy.addProperty("url", request.baseUrl + copy.get("url").getAsString());
                    }
                    answer.add(copy);
                }
                return answer;
            }
        });
        server.action("video.json", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) {
                return ApiActions.withUrls(start.planes, request.baseUrl);
            }
        });
    }
}
