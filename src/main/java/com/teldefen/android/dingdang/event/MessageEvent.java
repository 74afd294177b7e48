/*
 * Event object carrying a msg string, an int id and an optional BaseData payload, plus public
 * string constants for kinds of push, chat and polling messages.
 */
package com.teldefen.android.dingdang.event;

import com.teldefen.android.dingdang.net.model.BaseData;

public class MessageEvent {
	/**
	 * 推送消息
	 */
	public static final String MSG_HAS_NEW_STATUE = "new_msg";

	public static final String MSG_HAS_NEW_STATUE_GROUP = "new_msg_group";

	public static final String MSG_HAS_NEW_SYS_NOTICE = "new_sys_notice";

	public static final String MSG_RECEIVER_FRIEND_PUSH = "friend_push";

	/**
	 * 商圈
	 */
	public static final String MSG_RECEIVER_CIRCLE_PUSH = "circle_push";

	/**
	 * 聊天消息返回
	 */
	public static final String MSG_RETURN_CHAT_STATUE = "return_chat_msg";

	public static final String MSG_POLLING_PUSH = "polling_push";



	private BaseData baseData;

	/**
	 * 消息内容
	 */
	private String msg = "";

	/**
	 * Stays 0 unless the two-argument constructor or setId sets it.
	 */
	private int id;

	public MessageEvent() {
	}

	public MessageEvent(String msg) {
		this.msg = msg;
	}

	public MessageEvent(String msg, int id) {
		this.msg = msg;
		this.id = id;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public BaseData getBaseData() {
		return baseData;
	}

	public void setBaseData(BaseData baseData) {
		this.baseData = baseData;
	}

}
