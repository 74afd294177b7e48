package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.db.friend.Friend;

import java.util.ArrayList;

public class FriendGetAllList extends BaseData {

	public String uid;

	public ArrayList<Friend> friends;

	/**
	 * The body carries only uid; friends is filled from the response.
	 */
	public FriendGetAllList(String uid) {
		this.uid = uid;

		this.urlSuffix = "c=chat&m=getFriendsList";

		// Model :
		//
		// { "action": "chat", "m":"getFriendsList",//获取好友列表 "uid":xxx,
		// //当前用户id
		// }
		// ->
		// {
		// "uid":xxx,//本人id
		// "friend_list"：
		// {
		// uid:xxx,//好友的id
		// friend_remark:xxx,//好友的备注
		// portrait：xxx,//好友头像
		// letter:xxx,//好友名字常规...结尾
		// username:xxxxxxxx,//好友微信账户
		// identity：x,//当前用户身份
		// company：xxxxxx//当前用户公司
		// ......................
		// [{
		// “hxid”:"xxxx",
		// "uid":"xxxxx",
		// "username":"xxx",
		// "portrait":"xx",
		// "nickname":"xxx",
		// "friend_remark"：xxx,
		// "gender”:xx,
		// "age":"xxx",
		// "identity":"0/1",
		// "company":"xxxxxxxxx"
		// }];
		// }
		// }

	}

}
