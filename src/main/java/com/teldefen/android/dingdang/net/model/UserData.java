/*
 * Wraps a User; the constructor sets an empty route suffix.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.db.user.User;

public class UserData extends BaseData{
	
	public User user;
	public UserData(){
		urlSuffix = "";
	}

}
