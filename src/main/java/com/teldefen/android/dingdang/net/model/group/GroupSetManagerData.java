/*
 * Grants or withdraws the manager role for a list of users in group gid. All three fields are
 * sent, the uid list as a copy, and the constructor appends "groupsetmanager" to xurl.
 */
package com.teldefen.android.dingdang.net.model.group;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GroupSetManagerData extends BaseData {

    @Expose
    private int gid;

    /**
     * 1 设为管理员, 0 取消管理员
     */
    @Expose
    private int role;

    @Expose
    private List<Integer> uids;

    public GroupSetManagerData(int gid, int role, List<Integer> uids) {
        this.gid = gid;
        this.role = role;
        // Copied: the caller clears its list right after posting.
        this.uids = new ArrayList<Integer>(uids);
        xurl += "groupsetmanager";
    }

}
