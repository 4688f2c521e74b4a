/*
 * Wraps one private SharedPreferences file for string values. getInstance builds a new wrapper on
 * each call, all over the same file, and put writes asynchronously with apply.
 */
package com.elnenia.proxy.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The proxy library's own key/value settings. */
public class PrefsStore {
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("proxy_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        // null when the key was never put.
        return prefs.getString(key, null);
    }
}
