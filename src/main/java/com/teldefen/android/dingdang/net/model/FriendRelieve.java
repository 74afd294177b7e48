/*
 * Holds the two uids for a relieveFriend request. group_id is not set and stays null.
 */
package com.teldefen.android.dingdang.net.model;

public class FriendRelieve extends BaseData {
	public String uid;
	public String friend_id;
	public String group_id;

	public FriendRelieve(String uid, String friend_id) {
		this.uid = uid;
		this.friend_id = friend_id;

		this.urlSuffix = "c=chat&m=relieveFriend";
	}

}
