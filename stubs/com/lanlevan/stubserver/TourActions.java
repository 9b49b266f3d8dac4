package com.lanlevan.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stand-in server's actions for the tour editor and the orders: the logged-in user's tours
 * (get_manyous, add_manyou, set_manyou, delete_manyou: records {id, name, thumb, template} as
 * DetuVrPanoData reads them), the order CMS that NetOrder asks at .../api/app/?f=order&v=...
 * (get_list_by_customer, set_order_finished); other requests to "" go on to QiniuUpload.
 */
class TourActions {

    static void register(StubServer server) {
        final StubStore store = server.getStore();

        server.action("get_manyous", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                String owner = ApiActions.userId(store, request);
                List<JsonObject> page = new ArrayList<>();
                for (JsonObject manyou : StubStore.page(store.manyous, "owner", owner, null, request)) {
                    page.add(StubStore.record(manyou));
                }
                return page;
            }
        });

        server.action("add_manyou", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                String owner = ApiActions.userId(store, request);
                long id = 1;
                for (JsonObject manyou : store.manyous) {
                    id = Math.max(id, manyou.get("id").getAsLong() + 1);
                }
                JsonObject manyou = new JsonObject();
                manyou.addProperty("id", id);
                manyou.addProperty("owner", owner);
                fill(manyou, request);
                store.manyous.add(manyou);
                return StubStore.record(manyou);
            }
        });

        server.action("set_manyou", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                JsonObject manyou = owned(store, request);
                fill(manyou, request);
                return StubStore.record(manyou);
            }
        });

        server.action("delete_manyou", new StubServer.Action() {
            @Override
            public Object handle(StubServer.Request request) throws StubServer.Failure {
                store.manyous.remove(owned(store, request));
                return null;
            }
        });
    }

    /** NetOrder's requests (f=order), which StubServer's root action hands here. */
    static Object order(StubStore store, StubServer.Request request) throws StubServer.Failure {
        String userId = request.required("user_id");
        String v = request.param("v", "");
        if ("get_list_by_customer".equals(v)) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : store.orders) {
                if (userId.equals(order.get("customerid").getAsString())) {
                    found.add(ApiActions.withUrls(order, request.baseUrl));
                }
            }
            return found;
        }
        if ("set_order_finished".equals(v)) {
            String orderId = request.required("order_id");
            for (JsonObject order : store.orders) {
                if (orderId.equals(order.get("orderid").getAsString()) && userId.equals(order.get("customerid").getAsString())) {
                    if (order.get("ordertype").getAsInt() != 4) {
                        throw new StubServer.Failure("订单当前不能验收");
                    }
                    order.addProperty("ordertype", 5);
                    order.addProperty("ordertypename", "finished");
                    return null;
                }
            }
            throw new StubServer.Failure("订单不存在");
        }
        throw new StubServer.Failure("unknown order action: " + v);
    }

    private static void fill(JsonObject manyou, StubServer.Request request) throws StubServer.Failure {
        manyou.addProperty("name", request.required("name"));
        manyou.addProperty("template", request.required("template"));
        manyou.addProperty("thumb", request.param("thumb", ""));
    }

    /** The tour of this id, when it is the logged-in user's. */
    private static JsonObject owned(StubStore store, StubServer.Request request) throws StubServer.Failure {
        String owner = ApiActions.userId(store, request);
        String id = request.required("id");
        for (Iterator<JsonObject> it = store.manyous.iterator(); it.hasNext(); ) {
            JsonObject manyou = it.next();
            if (id.equals(manyou.get("id").getAsString()) && owner.equals(manyou.get("owner").getAsString())) {
                return manyou;
            }
        }
        throw new StubServer.Failure("漫游不存在");
    }
}
