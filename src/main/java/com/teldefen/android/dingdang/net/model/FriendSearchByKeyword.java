/*
 * Sends a keyword search for the given uid. user_list is typed to hold UserInfo entries, each with
 * the profile fields plus friend_status and friend_remark. The constructor leaves user_list null.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.ArrayList;

public class FriendSearchByKeyword extends BaseData {
	/** 个人信息 */
	public String uid;
	/** 关键字 */
	public String keyword;

	/** 搜索结果 */
	public ArrayList<UserInfo> user_list;

	public FriendSearchByKeyword(String uid, String keyword) {
		this.keyword = keyword;
		this.uid = uid;
		this.urlSuffix = "c=chat&m=searchFriend";
	}

	public class UserInfo {
		public String uid;
		public String letter;
		public String username;
		public String identity;
		public String company;
		public String portrait;
		public String gender;
		public String nickname;
		public String friend_status;
		public String friend_remark;
		
	}

}
