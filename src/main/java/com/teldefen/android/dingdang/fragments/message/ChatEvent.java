package com.teldefen.android.dingdang.fragments.message;

/**
 * Chat change: type 0 = remark changed (content is the new remark), 101 = conversation deleted.
 */
public class ChatEvent {
	private int chatType;
	private String content;

	public ChatEvent(int chatType, String content) {
		this.chatType = chatType;
		this.content = content;
	}

	public int getChatType() {
		return chatType;
	}

	public String getContent() {
		return content;
	}
}
