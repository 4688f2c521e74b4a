/*
 * Read-only data filled from JSON: the ticket's own fields, plus a list of replies of the nested
 * type.
 */
package com.torvelix.droid.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A ticket with its replies (workorder/detail).
 */
public class FQADetails {
    @SerializedName("cate_name")
    private String cateName;
    private String desc;
    @SerializedName("create_time")
    private String createTime;
    /**
     * These are picture addresses. The list is null if the answer omits it.
     */
    @SerializedName("pic_list")
    private List<String> picList;
    /**
     * status is text, so compare it with equals.
     */
    private String status;
    /**
     * Replies in the order the server sends them. This is null when absent.
     */
    private List<ListBean> list;

    public String getCateName() {
        return cateName;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One reply; type "user" is the user's own.
     */
    public static class ListBean {
        /**
         * type is text and is compared to "user" to tell the user's own replies apart.
         */
        private String type;
        private String desc;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("pic_list")
        private List<String> picList;

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<String> getPicList() {
            return picList;
        }
    }
}
