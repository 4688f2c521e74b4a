/*
 * Prepares the work dir so that the runners can execute the native helpers by name. init makes the
 * work dir and relinks each helper. A helper missing from the lib dir is logged and skipped, which
 * leaves any older link for it in place.
 */
package com.elnenia.proxy.util;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;

import com.elnenia.proxy.ProxyController;

import java.io.File;

public class AppUtils2 {
    private static final String[] HELPERS = {"ss-local", "ss-tunnel", "pdnsd", "tun2socks"};

    /**
     * Installs the native helpers: the APK ships each one as lib&lt;name&gt;.so in the native lib
     * dir; the work dir gets a link &lt;name&gt; to it, which the runners execute.
     */
    public static void init(Context context) {
        String libDir = context.getApplicationInfo().nativeLibraryDir;
        String workDir = ProxyController.getInstance().getWorkDir();
        new File(workDir).mkdirs();
        for (String name : HELPERS) {
            File lib = new File(libDir, "lib" + name + ".so");
            File link = new File(workDir, name);
            // libDir is tested after new File(libDir, ...) because that constructor accepts a null
            // parent.
            if (libDir == null || !lib.exists()) {
                Logger.log("helper missing: " + lib);
                continue;
            }
            // symlink fails when the link name already exists, so the old link is removed first.
            link.delete();
            try {
                Os.symlink(lib.getAbsolutePath(), link.getAbsolutePath());
            } catch (ErrnoException e) {
                Logger.log("cannot link " + link + ": " + e.getMessage());
            }
        }
    }
}
