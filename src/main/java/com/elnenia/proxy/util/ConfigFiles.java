/*
 * Shared helpers for helper config files: the shadowsocks JSON String.format template, whose
 * arguments follow the order its comment lists, and a writer that never returns null.
 */
package com.elnenia.proxy.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ConfigFiles {
    /**
     * shadowsocks JSON config; args: server, server_port, local_port, password, method, username,
     * user_password, timeout.
     */
    public static String CONFIG_FORMAT = "{\"server\": \"%s\", \"server_port\": %d, \"local_port\": %d, "
            + "\"password\": \"%s\", \"method\": \"%s\", \"username\": \"%s\", \"user_password\": \"%s\", "
            + "\"timeout\": %d}";

    /** A writer on file (parent dirs made); if it cannot be opened, the text goes nowhere and is logged. */
    public static PrintWriter createWriter(File file) {
        // getParentFile is null for a bare file name, so file must carry a directory.
        file.getParentFile().mkdirs();
        try {
            return new PrintWriter(file);
        } catch (FileNotFoundException e) {
            Logger.log("cannot write " + file + ": " + e.getMessage());
            // A StringWriter sink lets callers write and close without checks; the text is
            // dropped.
            return new PrintWriter(new StringWriter());
        }
    }
}
