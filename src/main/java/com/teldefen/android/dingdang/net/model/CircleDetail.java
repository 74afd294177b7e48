/*
 * Asks for one circle by its id and its owner's uid, on behalf of the given current uid.
 */
package com.teldefen.android.dingdang.net.model;

public class CircleDetail extends BaseData {
	public String uid;
	public String circle_uid;
	public String circle_id;

	/**
	 * Holds a SquareResult, but the constructor never assigns it, so it starts out null.
	 */
	public SquareResult circle;

	public CircleDetail(String uid, String circle_uid, String circle_id) {
		this.uid = uid;
		this.circle_uid = circle_uid;
		this.circle_id = circle_id;

		this.urlSuffix = "c=circle&m=getOnceCircle";
	}
	/*
	 * { "action":"circle", "m":"getOnceCircle", //获取单个动态，包含评论,点赞等 uid: xxx,
	 * //当前用户id circle_uid:xxx,//xxx,//动态发布用户id circle_id:xxx//动态id }
	 */
}
