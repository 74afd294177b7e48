/*
 * Holds the mobile number for a check-code request and sets the matching urlSuffix.
 */
package com.teldefen.android.dingdang.net.model;

public class Checkcode extends BaseData {

	/**
	 * 登录手机号
	 */
	public String mobile;

	public Checkcode(String mobile) {
		this.mobile = mobile;
		this.urlSuffix = "c=user&m=sendcheckcode";
	}
}
