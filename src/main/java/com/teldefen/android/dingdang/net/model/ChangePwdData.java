/*
 * Holds a password change request: the constructor takes the old password and then the new one,
 * and appends "changepwd" to the xurl inherited from BaseData.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class ChangePwdData extends BaseData {

    @Expose
    private String old;
    
    @Expose
    private String newpwd;
    
    public ChangePwdData(String old, String newpwd) {
        this.old = old;
        this.newpwd = newpwd;
        xurl += "changepwd";
    }

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String getNewpwd() {
        return newpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }
    
}
