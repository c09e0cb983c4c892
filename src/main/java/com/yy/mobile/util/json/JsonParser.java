package com.yy.mobile.util.json;

import com.google.gson.Gson;

/**
 * One shared Gson for the library's JSON.
 */
public class JsonParser {
    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
