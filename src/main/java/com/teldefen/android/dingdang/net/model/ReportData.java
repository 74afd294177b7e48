/*
 * Report request for a user or a feed: id, type and reasons all carry @Expose and are sent, and
 * the constructor appends "report" to the inherited xurl.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class ReportData extends BaseData {

    @Expose
    private int id;

    /**
     * 1 user, 3 feed
     */
    @Expose
    private int type;

    /**
     * Comma separated, e.g. "广告,骚扰".
     */
    @Expose
    private String reasons;

    public ReportData(int id, int type, String reasons) {
        this.id = id;
        this.type = type;
        this.reasons = reasons;
        xurl += "report";
    }

}
