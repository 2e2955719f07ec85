package com.valvirex.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion for the SDK, over one shared Gson. Empty or null input parses to null.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T toObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
