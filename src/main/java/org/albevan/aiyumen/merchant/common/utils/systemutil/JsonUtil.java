/*
 * Binds JSON text to objects with one shared Gson, logging and swallowing parse errors.
 */
package org.albevan.aiyumen.merchant.common.utils.systemutil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON text to objects; empty or unreadable text gives null.
 */
public class JsonUtil {

    /**
     * Shared by both methods.
     */
    private static final Gson GSON = new Gson();

    public static <T> T jsonToEntity(String json, Class<T> clazz) {
        // Blank text gives null without parsing.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtil.e("JsonUtil", e.toString());
            return null;
        }
    }

    /**
     * The TypeToken keeps generic element types, so list elements come back as the model class,
     * not as maps.
     */
    public static <T> T jsonToEntity(String json, TypeToken<T> typeToken) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (RuntimeException e) {
            LogUtil.e("JsonUtil", e.toString());
            return null;
        }
    }
}
