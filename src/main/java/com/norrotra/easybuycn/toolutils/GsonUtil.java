/*
 * Parses a JSON string into the given class, creating a new default Gson for every call.
 */
package com.norrotra.easybuycn.toolutils;

import com.google.gson.Gson;

/**
 * JSON解析工具类
 */
public class GsonUtil {

    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        return new Gson().fromJson(jsonData, type);
    }
}
