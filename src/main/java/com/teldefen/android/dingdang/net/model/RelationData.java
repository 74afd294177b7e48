/*
 * Asks about the relation to one user: only uid is sent, the constructor appends "relation" to
 * xurl, and relation is read through getRelation.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class RelationData extends BaseData {

    @Expose
    private int uid;

    /**
     * -1 when the caller has blacklisted uid.
     */
    private int relation;

    public RelationData(int uid) {
        this.uid = uid;
        xurl += "relation";
    }

    public int getRelation() {
        return relation;
    }

}
