/*
 * An immutable value posted on a bus. All fields are set in the constructor and there are no
 * setters.
 */
package com.torvelix.droid.event;

/**
 * A chosen line, posted by LineSelectFragment and read by HomeFragment.
 */
public class LineEvent {
    private String ip;
    private String port;
    private String imageUrl;
    private String lineName;
    private int mode;

    /**
     * The argument order is ip, port, imageUrl, lineName, mode. ip, port, imageUrl and lineName
     * are all Strings, so mixing them up is not caught when compiling.
     */
    public LineEvent(String ip, String port, String imageUrl, String lineName, int mode) {
        this.ip = ip;
        this.port = port;
        this.imageUrl = imageUrl;
        this.lineName = lineName;
        this.mode = mode;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLineName() {
        return lineName;
    }

    public int getMode() {
        return mode;
    }
}
