/*
 * Adds user uid to the blacklist or removes them through "black". The unexposed attention field
 * takes the relation value the server answers with.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class BlackData extends BaseData {

    @Expose
    private int uid;

    /**
     * 1 加入黑名单, 0 移出黑名单
     */
    @Expose
    private int flag;

    /**
     * -1 when the user is now blacklisted.
     */
    private int attention;

    public BlackData(int uid, int flag) {
        this.uid = uid;
        this.flag = flag;
        xurl += "black";
    }

    public int getAttention() {
        return attention;
    }

}
