// Stand-in for the native helper executables (ss-local, ss-tunnel, pdnsd, tun2socks): the runner
// builds its real command line, and instead of exec'ing a binary this machine lacks, a process
// stand-in is "started" and recorded; it runs until the runner destroys it.
package com.elnenia.proxy.shadows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.elnenia.proxy.runner.ProcessRunner", isInAndroidSdk = false)
public class ShadowProcessRunner {
    /** Every command line started, in order. */
    public static final List<List<String>> started = new CopyOnWriteArrayList<>();
    /** The helpers that run now. */
    public static final List<HelperProcess> running = new CopyOnWriteArrayList<>();

    @Implementation
    protected Process start(List<String> cmd) {
        HelperProcess p = new HelperProcess(new ArrayList<>(cmd));
        started.add(p.cmd);
        running.add(p);
        return p;
    }

    /** The running helper whose command has option opt with value, or null. */
    public static HelperProcess find(String opt, String value) {
        for (HelperProcess p : running) {
            int i = p.cmd.indexOf(opt);
            if (i >= 0 && i + 1 < p.cmd.size() && p.cmd.get(i + 1).equals(value)) {
                return p;
            }
        }
        return null;
    }

    @Resetter
    public static void reset() {
        started.clear();
        running.clear();
    }

    public static class HelperProcess extends Process {
        public final List<String> cmd;
        private final CountDownLatch exited = new CountDownLatch(1);

        HelperProcess(List<String> cmd) {
            this.cmd = cmd;
        }

        /**
         * Each call returns a new buffer, so anything written is dropped, unlike
         * java.lang.Process, whose stream feeds the child's standard input.
         */
        @Override
        public OutputStream getOutputStream() {
            return new ByteArrayOutputStream();
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(new byte[0]);
        }

        @Override
        public InputStream getErrorStream() {
            return new ByteArrayInputStream(new byte[0]);
        }

        /**
         * Returns 0 even after destroy, where java.lang.Process gives the killed child's exit
         * status.
         */
        @Override
        public int waitFor() throws InterruptedException {
            exited.await();
            return 0;
        }

        @Override
        public int exitValue() {
            if (exited.getCount() > 0) {
                throw new IllegalThreadStateException("running");
            }
            return 0;
        }

        /**
         * Only wakes waiters and removes this from running; no operating-system process exists to
         * kill.
         */
        @Override
        public void destroy() {
            running.remove(this);
            exited.countDown();
        }
    }
}
