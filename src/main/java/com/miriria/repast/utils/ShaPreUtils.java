/*
 * Wraps one private SharedPreferences file, either "TMKQ_CONFIG" or the given name. Missing keys
 * come back as fixed defaults: "" for strings, -1 for ints and longs, false for booleans. Each
 * writer opens its own editor and calls apply, which updates memory at once and writes to disk in
 * the background.
 */
package com.miriria.repast.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShaPreUtils {

    /**
     * This field is set only in the constructors, and every method checks it for null before use.
     */
    private SharedPreferences sharedPreferences;

    public ShaPreUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(
                "TMKQ_CONFIG", Context.MODE_PRIVATE);
    }

    public ShaPreUtils(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(
                name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        if (sharedPreferences == null)
            return "";
        // If a non-string value is stored under the key, SharedPreferences throws
        // ClassCastException.
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        if (sharedPreferences == null)
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // Because apply writes in the background, a read in the same process sees the new value at
        // once, but it may not be on disk yet.
        editor.apply();
    }

    public int getInt(String key) {
        if (sharedPreferences == null)
            return -1;
        // A stored -1 cannot be told apart from a missing key.
        return sharedPreferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        if (sharedPreferences == null)
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        if (sharedPreferences == null)
            return false;
        // A stored false cannot be told apart from a missing key.
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        if (sharedPreferences == null)
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public long getLong(String key) {
        if (sharedPreferences == null)
            return -1;
        return sharedPreferences.getLong(key, -1);
    }

    public void putLong(String key, long value) {
        if (sharedPreferences == null)
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * After removal, the getters return their defaults for the key.
     */
    public void remove(String key) {
        if (sharedPreferences == null)
            return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
