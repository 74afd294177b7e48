/*
 * Creates a group through "creategroup", sending name, uids, desc and logo. The new group's id
 * comes back in the unexposed gid field and is read with getGid.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class CreateGroupData extends BaseData {

    @Expose
    private String name;

    @Expose
    private ArrayList<Integer> uids;

    @Expose
    private String desc;

    @Expose
    private String logo;

    private int gid;

    /**
     * Fields start empty and are set through the setters.
     */
    public CreateGroupData() {
        xurl += "creategroup";
    }

    /**
     * uids must be an ArrayList, not just any List.
     */
    public CreateGroupData(String name, ArrayList<Integer> uids, String desc, String logo) {
        this.name = name;
        this.uids = uids;
        this.desc = desc;
        this.logo = logo;
        xurl += "creategroup";
    }

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * The only setter, so with the no-arg constructor logo is the one field that can be filled
     * before sending.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

}
