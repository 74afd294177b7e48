/*
 * Asks to leave a group through the "quitgroup" route. The constructor sets only the route, so gid
 * and newcreator stay 0 until their setters are called.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class QuitGroupData extends BaseData {

    @Expose
    private int gid; 
    
    @Expose
    private int newcreator;
    
    public QuitGroupData(){
        xurl += "quitgroup";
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
