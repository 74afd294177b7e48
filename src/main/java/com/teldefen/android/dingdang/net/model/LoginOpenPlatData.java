package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

/**
 * Login through QQ or WeChat. The answer's uid and token are read through BaseData.
 */
public class LoginOpenPlatData extends BaseData {

    /**
     * 2 QQ, 3 微信
     */
    @Expose
    private int source;

    @Expose
    private String openid;

    @Expose
    private String access_token;

    public LoginOpenPlatData() {
        xurl += "loginopenplat";
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

}
