package com.teldefen.android.dingdang.net.model;

public class FriendSetRemark extends BaseData {
	/** 个人信息 */
	public String uid;

	/** 发起人id /好友的uid **/
	public String friend_id;
	/** 好友备注 **/
	public String remark;

	/**
	 * Remark text is sent as given; no task key is set.
	 */
	public FriendSetRemark(String uid, String friend_id, String remark) {
		this.uid = uid;
		this.friend_id = friend_id;
		this.remark = remark;

		this.urlSuffix = "c=chat&m=setFriendRemark";

		// SetFriendRemark
		// {
		// "action":"chat",
		// "m":"setFriendRemark ", // 设置好友备注
		// "uid":xxx, //发起人
		// "friend_id":xxx, //好友id
		// "remark": //好友备注
		// }
	}

}
