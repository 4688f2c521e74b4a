/*
 * An immutable value posted on a bus. Its fields are fixed in the constructor and read through
 * getters.
 */
package com.torvelix.droid.event;

/**
 * A router exit line chosen in RouteStateAdapter, read by RouteLineFragment.
 */
public class RouteEvent {
    private String lineName;
    private String serverIp;
    private String imageUrl;
    private int lineType;

    /**
     * lineName comes first here, unlike LineEvent, and serverIp and imageUrl are both Strings, so
     * their order matters.
     */
    public RouteEvent(String lineName, String serverIp, String imageUrl, int lineType) {
        this.lineName = lineName;
        this.serverIp = serverIp;
        this.imageUrl = imageUrl;
        this.lineType = lineType;
    }

    public String getLineName() {
        return lineName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLineType() {
        return lineType;
    }
}
