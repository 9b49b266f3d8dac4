/*
 * Static request builders for fetching works: each fills a NetParam with an action name and
 * columns, then hands it to the inherited execute as a POST, and the listener receives PlayerData.
 * One call fetches a single work by id, the other one page of a channel's works in a chosen order.
 */
package com.lanlevan.module.net.player;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetConstants;
import com.lanlevan.module.net.core.NetParam;

/**
 *@description: 作品数据: 按 id 获取, 按频道分页获取
 */
public class NetPlayer extends NetBase {
    private static final String ACTION_GET_COLLECTION_BY_ID = "get_collection_by_id";
    private static final String ACTION_GET_COLLECTION_BY_CHANNEL = "get_collection_by_channel";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CHANNELID = "channelid";
    private static final String COLUMN_PAGEINDEX = "pageindex";
    private static final String COLUMN_ORDERTYPE = "ordertype";

    /**
     * 作品列表的排序方式
     */
    public enum WorkListOrderType {
        /**
         * The string in parentheses is what is sent as the ordertype column; Recommend is the only
         * order defined.
         */
        Recommend("recommend");

        private final String value;

        WorkListOrderType(String value) {
            this.value = value;
        }
    }

    /**
     * 根据作品 id 获取作品
     */
    public static void getPlayerDataById(long id, JsonToDataListener<PlayerData> listener) {
        NetParam param = new NetParam().action(ACTION_GET_COLLECTION_BY_ID)
                .column(COLUMN_ID, id);
        execute(Method.POST, param, listener);
    }

    /**
     * 获取频道的作品, 分页 (pageIndex 从 1 开始)
     */
    public static void getCollectionByChannel(int channelId, int pageSize, int pageIndex, WorkListOrderType orderType,
                                              JsonToDataListener<PlayerData> listener) {
        // orderType must not be null, since its value field is read directly while building the
        // parameters.
        NetParam param = new NetParam().action(ACTION_GET_COLLECTION_BY_CHANNEL)
                .column(COLUMN_CHANNELID, channelId)
                .column(NetConstants.COLUMN_PAGESIZE, pageSize)
                .column(COLUMN_PAGEINDEX, pageIndex)
                .column(COLUMN_ORDERTYPE, orderType.value);
        execute(Method.POST, param, listener);
    }
}
