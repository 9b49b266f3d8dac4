/*
 * Fetches roam data from the server through NetBase's synchronous helpers. getNetPlayerData POSTs
 * the get_collection_by_id action with the identity id as the "id" column, and getXml POSTs to the
 * given URL. Each method keeps only the first element of the returned data and returns null when
 * the response or its list is missing or empty.
 */
package com.lanlevan.module.offlineroam.cache;

import com.lanlevan.module.net.core.Method;
import com.lanlevan.module.net.core.NetBase;
import com.lanlevan.module.net.core.NetData;
import com.lanlevan.module.net.core.NetParam;
import com.lanlevan.module.net.player.PlayerData;

import lombok.SneakyThrows;

/**
 * 网络数据获取与解析。
 */
public class NetRoam extends NetBase {
    private static final String ACTION_NAME_GET_COLLECTION_BY_ID = "get_collection_by_id";
    private static final String COLUMN_ID = "id";


    /**
     * 根据identityId 获取服务器上的PlayerData。
     */
    public static PlayerData getNetPlayerData(long identityId) {
        NetParam param = new NetParam().action(ACTION_NAME_GET_COLLECTION_BY_ID)
                .column(COLUMN_ID, identityId);

        NetData<PlayerData> data = executeJsonTaskSync(Method.POST, param, PlayerData.class);

        PlayerData playerData = null;
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            // Any records after the first are ignored.
            playerData = data.getData().get(0);
        }

        return playerData;
    }


    /**
     * 根据全景配置XML文件路径，获取全景参数XML内容。
     */
    @SneakyThrows
    public static String getXml(String url) {
        // @SneakyThrows lets a checked exception thrown here pass up to the caller undeclared, so
        // a failure can surface as an exception instead of null.
        NetData<String> data = executeStringTaskSync(Method.POST, url);

        String xml = null;
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            xml = data.getData().get(0);
        }

        return xml;
    }
}
