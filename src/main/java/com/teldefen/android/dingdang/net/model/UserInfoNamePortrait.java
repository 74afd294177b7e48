/*
 * Requests nickname, portrait and uid for the users in uids and keeps the returned list.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.List;

public class UserInfoNamePortrait extends BaseData{
	public class sUserInfo{
		public String nickname;
		public String portrait;
		public String uid;

		@Override
		public String toString(){
			return "nickname:" + nickname;
		}
	}
	public List<sUserInfo> userinfolist;
	public String uids;
	public String fields;
	public UserInfoNamePortrait(String uids){
		this.uids = uids;
		fields = "nickname,portrait,uid";
		urlSuffix = "c=user&m=getuserinfolist";
	}
	/**
	 * Never returns null. It yields the first list entry, or a new sUserInfo with every field null
	 * when the list is null, empty or starts with null.
	 */
	public UserInfoNamePortrait.sUserInfo getUserInfo(){
		if(userinfolist == null || userinfolist.isEmpty()){
			return new sUserInfo();
		}else{
			if(userinfolist.get(0) == null)
				return new sUserInfo();
			else{
				return userinfolist.get(0);
			}
		}
	}
}
