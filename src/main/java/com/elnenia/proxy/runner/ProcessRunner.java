/*
 * Base of the helper runners. exec first destroys any process this runner started. It then starts
 * the command with the work dir as current directory and stderr merged into stdout, and starts a
 * thread named after the executable that logs each output line until the stream ends.
 */
package com.elnenia.proxy.runner;

import com.elnenia.proxy.ProxyController;
import com.elnenia.proxy.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/** Runs one native helper as a child process in the work dir; its output goes to the log. */
abstract class ProcessRunner {
    final String workDir = ProxyController.getInstance().getWorkDir();
    private Process process;

    void exec(List<String> cmd) {
        // Each runner owns at most one process, so a second launch replaces the first instead of
        // running both.
        destroy();
        Logger.log("exec " + cmd);
        try {
            process = start(cmd);
        } catch (IOException e) {
            Logger.log("cannot start " + cmd.get(0) + ": " + e.getMessage());
            // On failure process stays null, so a later destroy does nothing.
            return;
        }
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        final String name = new File(cmd.get(0)).getName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        Logger.log(name + ": " + line);
                    }
                } catch (IOException ignored) {
                }
            }
        }, name).start();
    }

    Process start(List<String> cmd) throws IOException {
        return new ProcessBuilder(cmd).directory(new File(workDir)).redirectErrorStream(true).start();
    }

    public void destroy() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
