/*
 * Approves topic tid or withdraws the approval through "feedapproval"; tid and type are set with
 * setters after construction.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class FeedApprovalData extends BaseData {

    @Expose
    private int tid;

    /**
     * 1 赞, 0 取消赞
     */
    @Expose
    private int type;

    /**
     * Both fields stay 0 until set, and 0 is still sent.
     */
    public FeedApprovalData() {
        xurl += "feedapproval";
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setType(int type) {
        this.type = type;
    }

}
