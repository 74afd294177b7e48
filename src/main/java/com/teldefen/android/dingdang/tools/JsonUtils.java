/*
 * Serializes any non-null object with a fresh Gson; null gives an empty string.
 */
package com.teldefen.android.dingdang.tools;

import com.google.gson.Gson;

public class JsonUtils {
    public static String obj2String(Object obj){
        String json="";
        if (obj != null) {
            Gson gson = new Gson();
            json = gson.toJson(obj);
        }
        return json;
    }
}
