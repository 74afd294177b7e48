package com.teldefen.android.dingdang.net.model;

/**
 * Request for c=chat&m=markChat; no task key is set, so _key keeps its inherited value.
 */
public class ChatReadMarkMessage extends BaseData {

	public String uid;

	public String timeline;

	/**
	 * @param uid
	 *            人发起的对应好友 可以是群ID或者用户ID 如果为用户ID 则发送人应为此用户的好友
	 * @param timeline
	 *            发起请求的时间戳 
	 */
	public ChatReadMarkMessage(String uid, String timeline) {

		this.uid = uid;
		this.timeline = timeline;

		this.urlSuffix = "c=chat&m=markChat";
	}

}
