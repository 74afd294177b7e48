/*
 * Builds a like/unlike request for one circle. Both constructors invert the given status before
 * storing it, and only the first one stores a _key.
 */
package com.teldefen.android.dingdang.net.model;

public class Praise extends BaseData {

	/*
	 * 点赞 {"action":"circle","m":"circlePraise",//点赞 uid:xxx,
	 * circle_id:xxx,//xxx,//动态id circle_uid:xxx,//动态发布者uid
	 * praise_status:”0”//0：点赞1：取消点赞 }
	 */

	public String uid;
	public String circle_id;
	public String circle_uid;
	public String praise_status;

	public Praise(Object _key, String uid, String circle_id, String circle_uid, String praise_status) {
		this._key = _key;
		
		this.uid = uid;

		// 0：点赞 1：取消点赞
		this.praise_status = "1".equals(praise_status) ? "0" : "1";
		this.circle_id = circle_id;
		this.circle_uid = circle_uid;
		this.urlSuffix = "c=circle&m=circlePraise";
	}
	
	public Praise(String uid, String circle_id, String circle_uid, String praise_status) {
		this.uid = uid;

		// 0：点赞 1：取消点赞
		this.praise_status ="1".equals(praise_status) ? "0" : "1";
		this.circle_id = circle_id;
		this.circle_uid = circle_uid;
		this.urlSuffix = "c=circle&m=circlePraise";
	}

}
