/*
 * Generic response envelope holding a code, a message and a list of data items.
 */
package com.lanlevan.module.net.core;

import java.util.ArrayList;
import java.util.List;

/**
 *@description: 服务端返回的数据 {code, msg, data}
 */
public class NetData<T> {
    private int code;
    private String msg;
    private ArrayList<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // object; null stays null.
        this.data = data == null ? null : new ArrayList<>(data);
    }
}
