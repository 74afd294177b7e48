package com.teldefen.android.dingdang.fragments.message;

import com.teldefen.android.dingdang.net.model.BaseData;

public class MessageEvent extends com.teldefen.android.dingdang.event.MessageEvent {
	public static final String MSG_RECEIVER_CIRCLE_PUSH = "circle_push";
	public static final String MSG_RECEIVER_FRIEND_PUSH = "friend_push";
	public static final String MSG_HAS_NEW_STATUE = "new_msg";
	public static final String MSG_RETURN_CHAT_STATUE = "return_chat_msg";
	
	private String msg = "";

	public MessageEvent() {
	}
	public MessageEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg == null ? "" : msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	private BaseData baseData;
	public BaseData getBaseData() {
		return baseData;
	}

	public void setBaseData(BaseData baseData) {
		this.baseData = baseData;
	}
	
}
