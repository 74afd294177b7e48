/*
 * Sign-up request: the constructor copies the five form values into @Expose fields, so all of them
 * go into the request JSON, and appends "register" to the inherited xurl.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

/**
 * The new uid comes back through BaseData.getUid().
 */
public class RegisterData extends BaseData {

    @Expose
    private String mobile;

    @Expose
    private String name;

    @Expose
    private String pwd;

    @Expose
    private String code;

    /**
     * 邀请码, "0" when none
     */
    @Expose
    private String invite;

    public RegisterData(String mobile, String name, String pwd, String code, String invite) {
        this.mobile = mobile;
        this.name = name;
        this.pwd = pwd;
        this.code = code;
        this.invite = invite;
        xurl += "register";
    }

}
