/*
 * Holds the pair of uids for an add-friend request. The second constructor also stores a task key
 * in _key. Neither constructor sets group_id, so it stays null.
 */
package com.teldefen.android.dingdang.net.model;

public class FriendAdd extends BaseData {
	/** 发起人id */
	public String uid;

	/** 接受好友人的uid */
	public String friend_id;

	/** 群聊需要传送 群id */
	public String group_id;

	public FriendAdd(String uid, String friend_id) {
		this.uid = uid;
		this.friend_id = friend_id;

		this.urlSuffix = "c=chat&m=addFriend";
	}
	
	public FriendAdd(Object taskKey, String uid, String friend_id) {
		this._key = taskKey;
		
		this.uid = uid;
		this.friend_id = friend_id;

		this.urlSuffix = "c=chat&m=addFriend";
	}
	
}
