/*
 * Asks the "grouptransfer" route to give group gid to the user newcreator. The constructor takes
 * the group first and the new creator second.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class GroupTransferData extends BaseData {

    @Expose
    private int gid; 
    
    @Expose
    private int newcreator;
    
    public GroupTransferData(int gid , int newcreator){
        this.gid = gid;
        this.newcreator = newcreator;
        xurl += "grouptransfer";
    }
    
    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getNewcreator() {
        return newcreator;
    }

    public void setNewcreator(int newcreator) {
        this.newcreator = newcreator;
    }

}
