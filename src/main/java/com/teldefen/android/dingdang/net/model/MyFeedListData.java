/*
 * Loads a feed list from "myfeedlist", paged by limit and skip set through setters; the answer
 * fills list with Feed rows.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MyFeedListData extends BaseData {

    @Expose
    private int limit;

    @Expose
    private int skip;

    private List<Feed> list;

    /**
     * limit and skip are sent as 0 when their setters are not called.
     */
    public MyFeedListData() {
        xurl += "myfeedlist";
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public List<Feed> getList() {
        return list;
    }

}
