/*
 * Serializable summary of one visitor, as listed in UserLoginResult.visitor_list, with every value
 * held as a string.
 */
package com.teldefen.android.dingdang.net.model;

import java.io.Serializable;

public class VisitorResult implements Serializable {
	public String company;
	public String friend_remark;
	public String friend_status;
	public String gender;
	public String nickname;
	public String portrait;
	public String identity;
	public String uid;
}
