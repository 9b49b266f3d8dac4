/*
 * Builds GET requests for the order endpoints. Each method puts f=order, the operation name in v,
 * and the user id into a NetParam. It then hands them to NetBase.execute with a PathInitialization
 * that offers a debug and a release base address. The returned RequestCall represents the request,
 * and the outcome reaches the given listener.
 */
package com.lanlevan.order.net;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.core.PathInitialization;
import com.lanlevan.module.net.core.okhttp.request.RequestCall;
import com.lanlevan.order.module.Order;

public class NetOrder extends NetBase {

    /**
     * Base address returned by getDebugPath. Which of the two addresses is used is decided inside
     * NetBase.execute, not here.
     */
    public static final String PATH_DEBUG = "https://cms.test.sample.example/api/app/";
    public static final String PATH_RELEASE = "https://cms.sample.example/api/app/";

    /**
     * Fetches the user's orders; the listener receives them parsed as Order items.
     */
    public static final RequestCall getListByCustomer(String userId, JsonToDataListener<Order> jsonToDataListener){
        NetParam netParam = new NetParam()
                .action("")
                .column("f", "order")
                .column("v", "get_list_by_customer")
                .column("user_id", userId);
        return NetBase.execute(Method.GET, true, netParam, jsonToDataListener, new PathInitialization() {
            @Override
            public String getDebugPath() {
                return PATH_DEBUG;
            }

            @Override
            public String getReleasePath() {
                return PATH_RELEASE;
            }
        });
    }

    /**
     * Asks the server to mark orderId finished for userId; the listener's data type is String.
     */
    public static final RequestCall setOrderFinished(String userId,String orderId, JsonToDataListener<String> jsonToDataListener){
        NetParam netParam = new NetParam()
                .action("")
                .column("f", "order")
                .column("v", "set_order_finished")
                .column("user_id", userId)
                .column("order_id", orderId);
        return NetBase.execute(Method.GET, true, netParam, jsonToDataListener, new PathInitialization() {
            @Override
            public String getDebugPath() {
                return PATH_DEBUG;
            }

            @Override
            public String getReleasePath() {
                return PATH_RELEASE;
            }
        });
    }
}
