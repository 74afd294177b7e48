/*
 * Collects or uncollects topic tid through the "collect" action; both fields go in the request
 * body.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class CollectData extends BaseData {

    @Expose
    private int tid;

    /**
     * 1 收藏, 0 取消收藏
     */
    @Expose
    private int flag;

    public CollectData(int tid, int flag) {
        this.tid = tid;
        this.flag = flag;
        xurl += "collect";
    }

}
