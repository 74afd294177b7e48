/*
 * Follows or unfollows user uid through the "attention" action. Only uid and flag carry @Expose;
 * attention is filled from the answer and read back with getAttention.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class AttentionData extends BaseData {

    @Expose
    private int uid;

    /**
     * 1 关注, 0 取消关注
     */
    @Expose
    private int flag;

    /**
     * The relation after the change.
     */
    private int attention;

    public AttentionData(int uid, int flag) {
        this.uid = uid;
        this.flag = flag;
        xurl += "attention";
    }

    public int getAttention() {
        return attention;
    }

}
