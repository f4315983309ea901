package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV (com.tencent:mmkv): the real AAR calls native libraries that don't load on the
 * JVM. Each id is kept in the SharedPreferences of that name, so values survive a restart.
 */
public class MMKV {
    private static Context context;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    public static MMKV mmkvWithID(String id) {
        return new MMKV(context.getSharedPreferences(id, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void encode(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
