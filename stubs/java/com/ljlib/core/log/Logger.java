// Stands in for the private library com.ljlib.core: debug log.
package com.ljlib.core.log;

import android.util.Log;

public final class Logger {
    public static void log(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
