// Stands in for the private library com.logger.core: error log with optional format arguments.
package com.logger.core;

import android.util.Log;

public final class ErrorLogger {
    public static void log(String msg, Object... args) {
        Log.e("ErrorLogger", msg != null && args.length > 0 ? String.format(msg, args) : String.valueOf(msg));
    }
}
