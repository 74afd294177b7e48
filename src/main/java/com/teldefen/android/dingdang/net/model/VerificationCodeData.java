/*
 * Asks for a verification code for mobile, with type giving the purpose; both fields are sent, and
 * the constructor appends "verificationcode" to xurl.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class VerificationCodeData extends BaseData {

    @Expose
    private String mobile;

    /**
     * 1 注册, 2 绑定手机, 3 手机登录, 4 找回密码
     */
    @Expose
    private int type;

    public VerificationCodeData(String mobile, int type) {
        this.mobile = mobile;
        this.type = type;
        xurl += "verificationcode";
    }

}
