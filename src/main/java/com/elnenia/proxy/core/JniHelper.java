/*
 * Passes a file descriptor to another local process over a filesystem unix socket, the same
 * SCM_RIGHTS exchange that TunnelThread serves in the other direction.
 */
package com.elnenia.proxy.core;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

public class JniHelper {
    /**
     * Sends fd (SCM_RIGHTS) to the process listening on the unix socket at path, as tun2socks
     * does on its --sock-path. Returns 0, or -1 on failure.
     */
    public static int sendfd(int fd, String path) {
        LocalSocket socket = new LocalSocket();
        try {
            socket.connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
            // fromFd duplicates fd, so closing copy afterwards leaves the caller's own descriptor
            // open.
            ParcelFileDescriptor copy = ParcelFileDescriptor.fromFd(fd);
            socket.setFileDescriptorsForSend(new FileDescriptor[]{copy.getFileDescriptor()});
            // One data byte carries the ancillary descriptor; a send with no payload would carry
            // none.
            socket.getOutputStream().write(42);
            copy.close();
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
