// Stand-in for AndroidUtilCode's SPUtils (not served for the support library): typed access to a
// named SharedPreferences file of the application.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {

    /** File used by {@link #getInstance()} and by a blank name. */
    public static final String DEFAULT_NAME = "spUtils";

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * A new wrapper each call: the Context already caches the SharedPreferences object, and not
     * keeping one here lets a new Application (as in each Robolectric test) get its own file.
     */
    public static SPUtils getInstance(String name) {
        if (name == null || name.trim().length() == 0) {
            name = DEFAULT_NAME;
        }
        return new SPUtils(Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
