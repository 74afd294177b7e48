package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Next page of a feed list: the feeds older than tid. Deliberately not a FeedListData, so screens
 * can tell a refresh from a page.
 */
public class FeedListMoreData extends BaseData {

    @Expose
    private String type;

    /**
     * tid of the last feed already shown.
     */
    @Expose
    private int tid;

    private List<Feed> list;

    public FeedListMoreData(String type, int tid) {
        this.type = type;
        this.tid = tid;
        xurl += "feedlistmore";
    }

    public List<Feed> getList() {
        return list;
    }

}
