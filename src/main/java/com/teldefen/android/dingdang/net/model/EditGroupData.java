/*
 * Changes settings of group gid through "editgroup". The caller creates it empty, calls setGid and
 * the setters for the fields to change, then sends it.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

/**
 * Only the fields set through the setters are sent; the others stay null and are left out.
 */
public class EditGroupData extends BaseData {

    /**
     * Primitive int, so gid is always sent, as 0 if setGid was never called.
     */
    @Expose
    private int gid;

    @Expose
    private String name;

    @Expose
    private String desc;

    @Expose
    private String logo;

    /**
     * 1 全员可邀请, 2 仅群成员邀请, 3 仅管理者邀请
     */
    @Expose
    private Integer join;

    /**
     * join, notdisturb and overhead are boxed so that null means not sent; each int setter boxes
     * its argument.
     */
    @Expose
    private Integer notdisturb;

    @Expose
    private Integer overhead;

    public EditGroupData() {
        xurl += "editgroup";
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public void setNotdisturb(int notdisturb) {
        this.notdisturb = notdisturb;
    }

    public void setOverhead(int overhead) {
        this.overhead = overhead;
    }

}
