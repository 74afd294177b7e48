package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class BindMobileData extends BaseData {

    @Expose
    private int code;

    /**
     * long, since an 11-digit number does not fit in an int.
     */
    @Expose
    private long mobile;

    public BindMobileData(int code, long mobile) {
        this.code = code;
        this.mobile = mobile;
        xurl += "bindmobile";
    }

}
