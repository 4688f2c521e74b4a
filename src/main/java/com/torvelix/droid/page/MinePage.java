/*
 * Lists the profile sub-pages; CatProfileFragment shows them in its own array order.
 */
package com.torvelix.droid.page;

/**
 * The sub-pages ProfileCommonActivity can open.
 */
public enum MinePage {
    USERINFO, MESSAGE, TERMAINAL, BUY, USE, OEM, EXCHANGE, SOFTWARE, QANDA, ABOUT
}
