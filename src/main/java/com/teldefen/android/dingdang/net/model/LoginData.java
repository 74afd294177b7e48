/*
 * Builds a login request from an account, a secret and pwdtype, which tells the server whether the
 * secret is a password (PWD) or a code (CODE), and appends "login" to xurl. needsetpwd is not
 * @Expose, so Gson leaves it out when it excludes unexposed fields.
 */
package com.teldefen.android.dingdang.net.model;

import com.google.gson.annotations.Expose;

public class LoginData extends BaseData {
    
    public static final int PWD = 1; //1代表登陆密码，2代表验证码
    
    public static final int CODE = 2;
    
    /**
     * NEEDSETPWD has the same value, 1, as PWD, but it is a separate constant for needsetpwd, not
     * for pwdtype.
     */
    public static final int NEEDSETPWD = 1;
    
    @Expose
    private String account;
    
    @Expose
    private String pwd;
    
    @Expose
    private int pwdtype;
    
    private int needsetpwd;
    
    public LoginData(String account,String pwd,int pwdtype) {
        this.account = account;
        this.pwd = pwd;
        this.pwdtype = pwdtype;
        xurl += "login";
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getPwdtype() {
        return pwdtype;
    }

    public void setPwdtype(int pwdtype) {
        this.pwdtype = pwdtype;
    }

    public int getNeedsetpwd() {
        return needsetpwd;
    }

    public void setNeedsetpwd(int needsetpwd) {
        this.needsetpwd = needsetpwd;
    }

}
