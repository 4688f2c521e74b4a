/*
 * Static helpers that store app settings in the shared PrefsStore under fixed keys. The package
 * name, key and secret are written, and only the package name is read back, with null turned into
 * an empty string.
 */
package com.elnenia.proxy.core;

import android.content.Context;

import com.elnenia.proxy.util.PrefsStore;

public class AppPrefs {
    public static void setPackageName(Context context, String value) {
        PrefsStore.getInstance(context).put("k_app_package_name", value);
    }

    public static String getPackageName(Context context) {
        return emptyIfNull(PrefsStore.getInstance(context).get("k_app_package_name"));
    }

    public static void setKey(Context context, String value) {
        PrefsStore.getInstance(context).put("k_app_key", value);
    }

    public static void setSecret(Context context, String value) {
        PrefsStore.getInstance(context).put("k_app_secret", value);
    }


    /**
     * Lets callers treat an unset preference as "" without a null check; for example, a package
     * name that was never set reads back as "".
     */
    public static String emptyIfNull(String input) {
        return input == null ? "" : input;
    }
}
