/*
 * Answers one join request: id and pass are both sent, and the constructor appends
 * "groupinviteaudit" to xurl.
 */
package com.teldefen.android.dingdang.net.model.group;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.google.gson.annotations.Expose;

public class GroupInviteauditData extends BaseData {

    /**
     * Join request id, as JoinGroupListData.JMember.getId() gives it.
     */
    @Expose
    private String id;

    @Expose
    private int pass;

    public GroupInviteauditData(String id, int pass) {
        this.id = id;
        this.pass = pass;
        xurl += "groupinviteaudit";
    }

}
