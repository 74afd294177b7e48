/*
 * Resets a password through "forgetpwd" with the mobile number, the new password and a code.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class ForgetPwdData extends BaseData {

    /**
     * mobile and code are Strings here, while BindMobileData sends them as long and int.
     */
    @Expose
    private String mobile;

    @Expose
    private String newpwd;

    @Expose
    private String code;

    public ForgetPwdData(String mobile, String newpwd, String code) {
        this.mobile = mobile;
        this.newpwd = newpwd;
        this.code = code;
        xurl += "forgetpwd";
    }

}
