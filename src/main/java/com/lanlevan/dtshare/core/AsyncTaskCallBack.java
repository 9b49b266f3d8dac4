package com.lanlevan.dtshare.core;

public interface AsyncTaskCallBack {

    public static final int STATE_OK = 1;
    public static final int STATE_ERROR = 2;


    /**
     * 得到结果
     *
     * @param status int   取值 1 正常  2 错误 返回  后面第二个参数会传递 错误信息
     */
    void asyncTaskFinish(int status, String etc);
}
