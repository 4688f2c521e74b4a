// Stands in for the private library com.ljlib.core: tagged debug log.
package com.ljlib.core.log;

import android.util.Log;

public final class TLog {
    public static void d(String msg) {
        Log.d("TLog", String.valueOf(msg));
    }
}
