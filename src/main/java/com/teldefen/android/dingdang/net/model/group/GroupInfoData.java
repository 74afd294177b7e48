/*
 * Details of one group: gid is the only field sent, and the constructor appends "groupinfo" to
 * xurl. Name, description, logo, creator, the caller's role, member total, the two flag ints and
 * the member list have no @Expose and are read through getters. notdisturb, overhead and each
 * member's role also have setters, so a screen can change them on this object without building a
 * new request.
 */
package com.teldefen.android.dingdang.net.model.group;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GroupInfoData extends BaseData {

    @Expose
    private int gid;

    private String name;

    private String desc;

    private String logo;

    private int creatoruid;

    /**
     * The caller's role: 0 creator, 1 manager, 2 member.
     */
    private int role;

    /**
     * Held separately from mlist and never computed from it, so the two can differ.
     */
    private int total;

    private int notdisturb;

    /**
     * 置顶
     */
    private int overhead;

    private List<Members> mlist;

    public GroupInfoData(int gid) {
        this.gid = gid;
        xurl += "groupinfo";
    }

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public int getCreatoruid() {
        return creatoruid;
    }

    public int getRole() {
        return role;
    }

    public int getTotal() {
        return total;
    }

    public int getNotdisturb() {
        return notdisturb;
    }

    /**
     * Changes only this object; sending the new value needs a separate request.
     */
    public void setNotdisturb(int notdisturb) {
        this.notdisturb = notdisturb;
    }

    public int getOverhead() {
        return overhead;
    }

    /**
     * Same as setNotdisturb: a local change only.
     */
    public void setOverhead(int overhead) {
        this.overhead = overhead;
    }

    public List<Members> getMlist() {
        return mlist;
    }

    /**
     * One member entry; role is its only field that can be changed after the entry is filled.
     */
    public static class Members {

        private int uid;

        private String name;

        private String post;

        private String company;

        private String avatar;

        private int role;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getPost() {
            return post;
        }

        public String getCompany() {
            return company;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }

}
