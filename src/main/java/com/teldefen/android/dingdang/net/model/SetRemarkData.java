/*
 * Sets a remark for the user uid; both fields are sent, and the constructor appends "setremark" to
 * xurl.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class SetRemarkData extends BaseData {

    @Expose
    private int uid;

    @Expose
    private String remark;

    public SetRemarkData(int uid, String remark) {
        this.uid = uid;
        this.remark = remark;
        xurl += "setremark";
    }

}
