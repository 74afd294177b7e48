/*
 * Repost request for the item tid, carrying content, toid, the coordinates lng and lat, and
 * isprivate; every field carries @Expose and is sent, and the constructor appends "repost" to
 * xurl.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class RepostData extends BaseData {

    @Expose
    private int tid;

    @Expose
    private String content;

    @Expose
    private String toid;

    @Expose
    private float lng;

    @Expose
    private float lat;

    @Expose
    private int isprivate;

    public RepostData(int tid, String content, String toid, float lng, float lat, int isprivate) {
        this.tid = tid;
        this.content = content;
        this.toid = toid;
        this.lng = lng;
        this.lat = lat;
        this.isprivate = isprivate;
        xurl += "repost";
    }

}
