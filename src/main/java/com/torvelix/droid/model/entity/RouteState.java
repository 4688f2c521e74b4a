/*
 * A group parsed from JSON, with a nested list of RouteLines.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of router exit lines (server/get_line). isSHow (expanded) is client state.
 */
public class RouteState {
    private String state;
    private String img;
    /**
     * line_list is read into lineList. It is null when absent.
     */
    @SerializedName("line_list")
    private List<RouteLines> lineList;
    @SerializedName("is_show")
    private int isSHow;

    public String getState() {
        return state;
    }

    public String getImg() {
        return img;
    }

    public List<RouteLines> getLineList() {
        return lineList;
    }

    public int getIsSHow() {
        return isSHow;
    }

    public void setIsSHow(int isSHow) {
        this.isSHow = isSHow;
    }
}
