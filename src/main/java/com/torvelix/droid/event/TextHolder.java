/*
 * Holds a text string, which is stored by the constructor.
 */
package com.torvelix.droid.event;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
