/*
 * Single wrapper around the "config" preferences file. Every accessor goes through mSp, so init
 * must be called before any read or write.
 */
package com.mellario.video.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，由 Framework.initFramework 初始化
 */
public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();
    private SharedPreferences mSp;

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mSp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString on this instance already sees the value.
        mSp.edit().putString(key, value).apply();
    }

    public void deleteKey(String key) {
        mSp.edit().remove(key).apply();
    }
}
