/*
 * Group list request with two constructors. The no-argument one leaves uid null and the other sets
 * it, and both append "grouplist" to xurl; the groups are read as Group entries through getList.
 */
package com.teldefen.android.dingdang.net.model.group;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GroupListData extends BaseData {

    /**
     * null (not sent) asks for the caller's own groups.
     */
    @Expose
    private Integer uid;

    private List<Group> list;

    public GroupListData() {
        xurl += "grouplist";
    }

    /**
     * The int is boxed into the Integer field, so even 0 gives a non-null uid that is sent, unlike
     * the no-argument form.
     */
    public GroupListData(int uid) {
        this.uid = uid;
        xurl += "grouplist";
    }

    public List<Group> getList() {
        return list;
    }

    public static class Group {

        private int gid;

        private String name;

        private String logo;

        /**
         * 0 creator, 1 manager, 2 member
         */
        private int role;

        public int getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public int getRole() {
            return role;
        }
    }

}
