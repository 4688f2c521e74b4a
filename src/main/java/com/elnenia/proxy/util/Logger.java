/*
 * Writes debug lines under one tag while the shared enabled flag is on; any LoggerConfig instance
 * flips that one static flag for the whole process.
 */
package com.elnenia.proxy.util;

import android.content.Context;
import android.util.Log;

/** The proxy library's log; LoggerConfig switches it on or off. */
public class Logger {
    private static volatile boolean enabled = true;

    public static void log(String message) {
        if (enabled) {
            Log.d("ProxyLib", message);
        }
    }

    public static class LoggerConfig {
        public LoggerConfig(Context context) {
        }

        public void setEnabled(boolean on) {
            enabled = on;
        }
    }
}
