/*
 * Holds two strings, first and second, which are stored by the constructor.
 */
package com.torvelix.droid.event;

public class PairHolder {
    private String first;
    private String second;

    public PairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
