package com.pellefen.hotel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 类功能描述：把对象以JSON形式存入SharedPreferences，并按类型读出
 * The file is the SharedPreferences file of the given name (the app uses "hotel", the same file
 * as MyApplication's SPUtils).
 */
public class SaveObjectUtils {

    private SharedPreferences sharedPreferences;
    private Gson gson = new Gson();

    public SaveObjectUtils(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Stores the object as JSON under key, replacing what was there.
     */
    public void setObject(String key, Object object) {
        sharedPreferences.edit().putString(key, gson.toJson(object)).apply();
    }

    /**
     * Reads the JSON under key back as clazz; null when nothing is stored under key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }
}
