/*
 * ORMLite entity for one conversation-list entry, built from a Chat by the constructor or loaded
 * from the table. Its key is derived rather than set directly: setFromuid writes the uid string,
 * and setGid overwrites it with groupId only when type is already 2. So type must be set before
 * gid. The FIELD_ constants are column names for query builders.
 */
package com.teldefen.android.dingdang.db.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of the conversation list. The key is String.valueOf(fromuid) (Utils.getPointUID), set
 * by setFromuid; a group's row (type 2) is keyed "g" + gid, set by setGid, so it never meets a uid.
 */
@DatabaseTable
public class Message {
	/**
	 * Each constant equals its field's name, which ORMLite uses as the column name.
	 */
	public static final String FIELD_GID = "gid";
	public static final String FIELD_UNREADNUM = "unreadNum";
	public static final String FIELD_TOP = "top";
	public static final String FIELD_MSGTIME = "msgTime";
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private int type;
	@DatabaseField
	private int fromuid;
	@DatabaseField
	private int gid;
	@DatabaseField
	private String title;
	@DatabaseField
	private String logo;
	@DatabaseField
	private String nickname;
	@DatabaseField
	private String portrait;
	@DatabaseField
	private long msgTime;
	@DatabaseField
	private String msgContent;
	@DatabaseField
	private int msgType;
	@DatabaseField
	private int unreadNum;
	@DatabaseField
	private int top;
	@DatabaseField
	private long accessTime;
	@DatabaseField
	private String company;
	@DatabaseField
	private String friend_status;
	@DatabaseField
	private String identity;
	@DatabaseField
	private String remark;

	public Message() {
	}

	public Message(Chat chat) {
		// The order matters: type comes first so setGid can pick the group key, and setGid comes
		// after setFromuid so a group key replaces the uid key. For example, type 2, fromUid 7 and
		// gid 12 give id "7" and then "g12"; type 1 keeps "7".
		setType(chat.getType());
		setFromuid(chat.getFromUid());
		setGid(chat.getGid());
		// Copies the chat's message and its sender's name and avatar; title, logo, unread count
		// and top stay at their defaults.
		msgTime = chat.getMsgTime();
		msgContent = chat.getMsgContent();
		msgType = chat.getMsgType();
		nickname = chat.getFromName();
		portrait = chat.getAvatar();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFromuid() {
		return fromuid;
	}

	public void setFromuid(int fromuid) {
		this.fromuid = fromuid;
		// Every fromuid change resets the key to the uid, so calling this after setGid on a group
		// row drops the "g" key.
		this.id = String.valueOf(fromuid);
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
		// Rows that are not groups keep the uid key whatever the gid.
		if (type == 2) this.id = groupId(gid);
	}

	/** The key of a group's row. */
	public static String groupId(int gid) {
		// For example, gid 12 gives "g12"; the prefix keeps it apart from the uid key "12".
		return "g" + gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public long getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(long accessTime) {
		this.accessTime = accessTime;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getFriend_status() {
		return friend_status;
	}

	public void setFriend_status(String friend_status) {
		this.friend_status = friend_status;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
