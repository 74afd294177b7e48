package com.teldefen.android.dingdang.net.model;

public class FriendRelation extends BaseData {
	public String uid;
	public String friend_id;
	public String group_id;

	/**
	 * 0：取消关注
	 * 1：关注
	 * 2：解除黑名单
	 * 3：加入黑名单
	 */
	public String relation_type;

	public String message;
	
	/**
	 * The task key is the relation type, so requests with the same type share a key, e.g. "3" for
	 * both.
	 */
	public FriendRelation(String uid, String friend_id, String relation_type, String message) {
		this._key = relation_type;
		
		this.uid = uid;
		this.friend_id = friend_id;
		this.relation_type = relation_type;
		this.message = message;

		this.urlSuffix = "c=chat&m=setFriendRelation";
	}

	// Model :
	// Model:SetFriendRelation //关注用户
	// {
	// "action":"chat",
	// "m":"setFriendRelation ", // 用户关注或取消关注
	// "uid":xxx, //发起人
	// "friend_id":xxx, //好友id
	// "relation_type":"", //0：取消关注1：关注 2：解除黑名单 3:加入黑名单
	// message:"
	// }
	//
	//
	// Relieve//加入黑名单
	// {
	// "action":"chat",
	// "m":"relieveFriend", // 用户解除好友关系
	// "uid":xxx, //发起人
	// "friend_id":xxx //好友id
	// "relation_type":"", //0：删除好友1：好友 2：解除黑名单 3:加入黑名单
	// "message":"xxx"
	// }
	//
	//
	// Black //加入黑名单
	// {
	// "action":"chat",
	// "m":"setBlackList", // 用户加入或取消黑名单
	// "uid":xxx, //发起人
	// "friend_id":xxx //好友id
	// "relation_type":"",
	// "message":"xxx"
	// //0：取消黑名单 1：加入黑名单
	// }
	//
	//
	// }
	//
	// SetFriendRemark //设置好友备注
	// {
	// "action":"chat",
	// "m":"setFriendRemark ", // 设置好友备注
	// "uid":xxx, //发起人
	// "friend_id":xxx, //好友id
	// "remark": //好友备注
	// }

}
