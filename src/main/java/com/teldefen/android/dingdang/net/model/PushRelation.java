/*
 * Holds the uid, channel id, user id and app version for a push-relationship update, in private
 * fields with no accessors. os_type is not a parameter.
 */
package com.teldefen.android.dingdang.net.model;

public class PushRelation extends BaseData {

	// 绑定
	// Model:PushRelation
	// {
	// "action":"push",
	// "m":" updatePushRelationship ",//更新推送关系
	// “uid” : xxx,
	// “channel_id”：xxx ,
	// "user_id":xxx,
	// "os_type":xx ,
	// "version":xxx
	// }
	// ->
	// {
	//
	// }

	private String uid;
	private String channel_id;
	private String user_id;
	private String os_type;
	private String version;

	public PushRelation(String uid, String channel_id, String user_id, String version) {
		this.uid = uid;
		this.channel_id = channel_id;
		this.user_id = user_id;
		this.version = version;
		// Fixed for every instance, whatever arguments are passed.
		this.os_type = "2";// Android
		this.urlSuffix = "c=push&m=updatePushRelationship";

	}

}
