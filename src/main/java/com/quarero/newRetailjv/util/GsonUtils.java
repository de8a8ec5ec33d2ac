/*
 * Wraps one shared Gson instance for parsing single objects and typed lists and for writing JSON.
 */
package com.quarero.newRetailjv.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 工具
 */
public class GsonUtils {
    // 默认的 Gson 不输出 null 字段
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        // getParameterized builds the List<clazz> type, so elements become clazz objects rather
        // than generic maps.
        return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJsonNonNull(Object obj) {
        return gson.toJson(obj);
    }
}
