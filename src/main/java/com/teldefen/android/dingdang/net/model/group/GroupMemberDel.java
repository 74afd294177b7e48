/*
 * Removes the users in uids from group gid. The constructor only appends "groupmemberdel" to xurl,
 * so setGid and setUids must be called before sending, or gid stays 0 and uids null.
 */
package com.teldefen.android.dingdang.net.model.group;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDel extends BaseData {

    @Expose
    private int gid;

    @Expose
    private List<Integer> uids;

    public GroupMemberDel() {
        xurl += "groupmemberdel";
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    /**
     * A null list throws NullPointerException from the ArrayList copy.
     */
    public void setUids(List<Integer> uids) {
        // Copied: the caller clears its list right after posting.
        this.uids = new ArrayList<Integer>(uids);
    }

}
