/*
 * Builds a chat-send payload whose content field and urlSuffix depend on the numeric type. Type 1
 * puts messageObj.toString() into message, type 3 stores the object as messageimage, and type 2
 * stores it as messagevoice together with its duration. Any other type leaves all content fields
 * and urlSuffix unset.
 */
package com.teldefen.android.dingdang.net.model;

public class ChatSendMessage extends BaseData {

	public int type;

	/**
	 * 文字内容 只有文字类型 以字符串形式发送
	 */
	public String message;

	/**
	 * 图片内容 只有图片类型 以图片形式发送
	 */
	public Object messageimage;

	/**
	 * 语音内容 只有语音类型
	 */
	public Object messagevoice;

	/**
	 * 语音时长 只有语音类型
	 */
	public String message_duration;

	public String voice_url;

	/**
	 * 人发起的对应好友
	 */
	public String group_id;

	/**
	 * 人发起的对应好友 可以是群ID或者用户ID 如果为用户ID 则发送人应为此用户的好友
	 */
	public String uid;

	/**
	 * 聊天对象的uid
	 */
	public String friend_id;

	/** type: 1 文字, 2 语音, 3 图片 */
	public ChatSendMessage(int type, String group_id, String uid, String friend_id, Object messageObj,
			String message_duration, String msg_time) {
		this.type = type;
		// msg_time has no field of its own and is kept only in the inherited _key.
		this._key = msg_time;

		this.group_id = group_id;
		this.uid = uid;
		this.friend_id = friend_id;

		if (type == 1) {
			// messageObj must be non-null for text messages, because toString() on null throws
			// NullPointerException.
			this.message = messageObj.toString();
			this.urlSuffix = "c=chat&m=sendMessageText";
		} else if (type == 3) {
			this.messageimage = messageObj;
			this.urlSuffix = "c=chat&m=sendMessageImage";
		} else if (type == 2) {
			this.messagevoice = messageObj;
			this.message_duration = message_duration;
			this.urlSuffix = "c=chat&m=sendMessageVoice";
		}
	}
}
