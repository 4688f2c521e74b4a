/*
 * Runs the protect server on its own thread. run binds the socket file and then accepts one client
 * at a time. For each client it reads one byte with its attached descriptors, protects the first
 * of them through the MSProxyService, writes back the result and closes the client. shutdown
 * clears the running flag and connects once, so the blocked accept returns and the loop test sees
 * the flag.
 */
package com.elnenia.proxy.core;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;

import com.elnenia.proxy.ProxyController;
import com.elnenia.proxy.util.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Serves &lt;workDir&gt;/protect_path: ss-local and ss-tunnel (-V) send each outgoing socket's fd
 * there, and the service protects it, so their own traffic leaves outside the tunnel. Answers 0
 * when protected, 1 otherwise.
 */
public class TunnelThread extends Thread {
    private final MSProxyService service;
    /**
     * Read when the thread object is built, so ProxyController must already have its context at
     * that point.
     */
    private final String path = ProxyController.getInstance().getWorkDir() + "/protect_path";
    private volatile boolean running = true;

    public TunnelThread(MSProxyService service) {
        super("TunnelThread");
        this.service = service;
    }

    @Override
    public void run() {
        // A socket file left by an earlier run would make bind fail with address in use.
        new File(path).delete();
        LocalSocket bound = new LocalSocket();
        try {
            bound.bind(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
            // Wraps the already bound descriptor, so the server listens on the filesystem path
            // rather than in the abstract namespace that a name would give.
            LocalServerSocket server = new LocalServerSocket(bound.getFileDescriptor());
            while (running) {
                LocalSocket client = server.accept();
                boolean ok = false;
                try {
                    // Reading the byte is what delivers the ancillary descriptors, so they are
                    // fetched only after the read.
                    client.getInputStream().read();
                    FileDescriptor[] fds = client.getAncillaryFileDescriptors();
                    if (fds != null && fds.length > 0) {
                        // protect gets a dup, and every received descriptor is closed afterwards,
                        // so no descriptor is left open per connection.
                        ParcelFileDescriptor pfd = ParcelFileDescriptor.dup(fds[0]);
                        ok = service.protect(pfd.getFd());
                        pfd.close();
                        for (FileDescriptor fd : fds) {
                            Os.close(fd);
                        }
                    }
                    client.getOutputStream().write(ok ? 0 : 1);
                } catch (IOException | ErrnoException e) {
                    Logger.log("protect: " + e.getMessage());
                } finally {
                    client.close();
                }
            }
            server.close();
        } catch (IOException e) {
            Logger.log("protect_path: " + e.getMessage());
        } finally {
            try {
                bound.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Ends the loop; a connect wakes the blocked accept. */
    public void shutdown() {
        running = false;
        LocalSocket wake = new LocalSocket();
        try {
            wake.connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
            wake.close();
        } catch (IOException ignored) {
        }
    }
}
