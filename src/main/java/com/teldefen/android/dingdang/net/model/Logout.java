/*
 * Holds the uid for a logout request and sets the logout urlSuffix.
 */
package com.teldefen.android.dingdang.net.model;

public class Logout extends BaseData {

	public String uid;

	public Logout(String uid) {
		this.uid = uid;
		this.urlSuffix = "c=user&m=logout";

		// {
		//
		// "action":"user",
		// "m":" logout ",//登出
		// "uid":xxx
		// }
	}
}
