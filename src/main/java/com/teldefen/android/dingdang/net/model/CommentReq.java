/*
 * Asks for one page of a circle's comments, given the circle id, a timeline stamp, a page number
 * and a limit, all passed as strings. The comment list is a separate field that the constructor
 * leaves null.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.ArrayList;

public class CommentReq extends BaseData {

	/*
	 * 获取动态评论 { "action": "circle", "m":"getComment", //获取动态评论列表
	 * circle_id:xxx,//动态id timeline:”xxx”,//请求时间戳 page：xxx,//页数 limit:xxx,
	 * //返回结果数 }
	 */
	public String circle_id;
	public String timeline;
	public String page;
	public String limit;

	public ArrayList<SquareResult.Comment> comment;

	public CommentReq(String circle_id, String timeline, String page, String limit) {
		this.circle_id = circle_id;
		this.timeline = timeline;
		this.page = page;
		this.limit = limit;

		this.urlSuffix = "c=circle&m=getComment";
	}

}
