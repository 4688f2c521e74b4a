/*
 * A generic JSON envelope. T is the payload type the caller parses into, and the fields have no
 * setters.
 */
package com.torvelix.droid.model;

/**
 * Envelope of every server answer: ret 0 = success, msg = text for the user, code = detail code,
 * data = payload.
 */
public class BaseEntity<T> {
    private int ret;
    private String msg;
    /**
     * code is text, unlike the numeric ret; compare it with equals.
     */
    private String code;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
