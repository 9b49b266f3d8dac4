/*
 * Converts between JSON text and objects with a new Gson instance per call, logging and swallowing
 * failures so callers get null or an empty string instead of an exception.
 */
package com.lanlevan.module.libs;

import com.google.gson.Gson;

/**
 * Title:Gson与对象相互转换工具类
 */
public class GsonUtil {

	private static final String TAG = "GsonUtil";

    /**
     * Json(String)-->对象(Class<T>)
     *
     * @param jsonValue Json文件，String
     * @param classOfT 对象的类型Class 
     * @return 反序列化后的GSON对象
     */
    public static <T> T createFromJsonString(String jsonValue, Class<T> classOfT) {
        // On a parse failure the input text and the target type name are logged, and null is
        // returned.
        T mGson = null;
        try {
            mGson = new Gson().fromJson(jsonValue ,classOfT);
        } catch (Exception e) {
            LogUtil.i(TAG, jsonValue+"\n转换成对象: "+classOfT.getSimpleName());
            LogUtil.e(TAG, e);
        }
        return mGson;
    }
    
    
    /**
     * 对象-->Json(String)
     *
     * @param cla 要转换的对象
     * @return Json字符串数据
     */
    public static String getJsonString(Object cla){
    	// Stays empty when serialization throws, so "" signals failure.
    	String jsonString = "";
    	try {
			jsonString = new Gson().toJson(cla);
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
    	return jsonString;
    }
    
    
}
