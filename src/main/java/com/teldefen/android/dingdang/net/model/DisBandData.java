/*
 * Disbands group gid through the "disband" action.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class DisBandData extends BaseData {

    @Expose
    private int gid;

    public DisBandData(int gid) {
        this.gid = gid;
        xurl += "disband";
    }

}
