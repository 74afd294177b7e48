/*
 * Carries a circle comment: the sender uid, the target user, the circle id and its owner's uid,
 * and the comment text. All three constructors fill these core fields and set the same urlSuffix.
 * Only the first also stores a caller-supplied _key, and only the last also stores the target's
 * nickname and portrait.
 */
package com.teldefen.android.dingdang.net.model;

public class CircleComment extends BaseData {

	/**
	 * uid 自己的uid xxx
	 */
	public String uid;

	/**
	 * to_username 评论用户的uid
	 */
	public String to_username;

	/**
	 * circle_id 圈子的id
	 */
	public String circle_id;

	/**
	 * circle_uid 圈子所属人的uid
	 */
	public String circle_uid;

	public String circle_comment;

	// Reply
	public String comment_id;

	public String to_username_portrait;
	public String to_username_nickname;

	// 回复
	public CircleComment(Object _key, String uid, String to_username, String circle_id, String circle_uid,
			String circle_comment) {
		// Only this constructor writes _key; the other two leave the inherited value untouched.
		this._key = _key;

		this.uid = uid;
		this.to_username = to_username;
		this.circle_id = circle_id;
		this.circle_uid = circle_uid;
		this.circle_comment = circle_comment;

		this.urlSuffix = "c=circle&m=sendCircleComment";
	}

	// 主评论
	public CircleComment(String uid, String to_username, String circle_id, String circle_uid, String circle_comment) {

		this.uid = uid;
		this.to_username = to_username;
		this.circle_id = circle_id;
		this.circle_uid = circle_uid;
		this.circle_comment = circle_comment;

		this.urlSuffix = "c=circle&m=sendCircleComment";
	}
	public CircleComment(String uid, String to_username, String circle_id, String circle_uid,
			String circle_comment, String to_username_nickname, String to_username_portrait) {

		this.uid = uid;
		this.to_username = to_username;
		this.circle_id = circle_id;
		this.circle_uid = circle_uid;
		this.circle_comment = circle_comment;
		// Nickname and portrait are stored only here, so the other constructors leave these two
		// fields null.
		this.to_username_nickname = to_username_nickname;
		this.to_username_portrait = to_username_portrait;

		this.urlSuffix = "c=circle&m=sendCircleComment";
	}

}
