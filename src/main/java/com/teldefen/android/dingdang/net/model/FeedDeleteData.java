/*
 * Deletes topic tid through the "feeddelete" action.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class FeedDeleteData extends BaseData {

    @Expose
    private int tid;

    public FeedDeleteData(int tid) {
        this.tid = tid;
        xurl += "feeddelete";
    }

}
