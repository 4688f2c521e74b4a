// Stand-in for the native fd sender (SCM_RIGHTS over a unix socket): the send succeeds when a
// tun2socks stand-in runs with that --sock-path and the fd is open; the received fd is recorded.
package com.elnenia.proxy.shadows;

import com.elnenia.proxy.core.JniHelper;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = JniHelper.class, isInAndroidSdk = false)
public class ShadowJniHelper {
    /** The last fd tun2socks received, -1 if none. */
    public static volatile int receivedFd = -1;

    @Implementation
    protected static int sendfd(int fd, String path) {
        // Nothing is sent over a socket; the path is only matched against recorded helper command
        // lines.
        if (!new File("/proc/self/fd/" + fd).exists() || ShadowProcessRunner.find("--sock-path", path) == null) {
            return -1;
        }
        receivedFd = fd;
        return 0;
    }

    @Resetter
    public static void reset() {
        receivedFd = -1;
    }
}
