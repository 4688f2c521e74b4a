/*
 * Runs a tun2socks command given as one string split on single spaces, so no argument may contain
 * a space, and two spaces in a row give an empty argument.
 */
package com.elnenia.proxy.runner;

import android.content.Context;

import java.util.Arrays;

/** tun2socks: moves the tun device's packets to ss-local's SOCKS port; gets the tun fd over its --sock-path. */
public class Tun2SocksRunner extends ProcessRunner {
    public static Tun2SocksRunner create(Context context) {
        return new Tun2SocksRunner();
    }

    public void launch(String cmd) {
        exec(Arrays.asList(cmd.split(" ")));
    }
}
