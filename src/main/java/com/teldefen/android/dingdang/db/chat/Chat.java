/*
 * ORMLite entity for a stored chat message, also filled by Gson from JSON. fromPollingJson turns a
 * JSON array into chats: it copies uuid into chatid and marks each one as received, unsent and
 * unread, with the given type. isPlaying has no DatabaseField, so it is not stored and only tracks
 * playback in memory.
 */
package com.teldefen.android.dingdang.db.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONArray;

import java.util.List;

/**
 * One chat message. chatid is the key: the send time for own messages, the server uuid for
 * received ones, so a message stored twice stays one row. Times are in seconds.
 */
@DatabaseTable
public class Chat {
	/**
	 * Primary key, so no two rows share a chatid.
	 */
	@DatabaseField(id = true)
	private String chatid;
	@DatabaseField
	private String uuid;
	@DatabaseField
	private int fromUid;
	@DatabaseField
	private int toUid;
	/**
	 * Zero marks a one-to-one chat; the chat queries look for a peer's messages only among rows
	 * whose gid is 0.
	 */
	@DatabaseField
	private int gid;
	/**
	 * 1 is point-to-point and 2 is group, as set by fromPollingJson.
	 */
	@DatabaseField
	private int type;
	@DatabaseField
	private int msgType;
	@DatabaseField
	private String msgContent;
	@DatabaseField
	private String msgUrl;
	@DatabaseField
	private long msgTime;
	@DatabaseField
	private int recorderTime;
	@DatabaseField
	private int issend;
	@DatabaseField
	private int isread;
	@DatabaseField
	private int isMe;
	@DatabaseField
	private String avatar;
	@DatabaseField
	private String username;
	@DatabaseField
	private String fromName;
	@DatabaseField
	private String logo;
	@DatabaseField
	private String title;
	@DatabaseField
	private String msgDuration;
	@DatabaseField
	private String portrait;
	/** Voice row state, not stored. */
	public boolean isPlaying;

	/** Chats of a polling reply (type 1 point, 2 group); items use the field names. */
	public static List<Chat> fromPollingJson(int type, JSONArray data) {
		// Gson maps JSON keys onto these field names, and keys missing from an item leave 0 or
		// null. The TypeToken keeps the List<Chat> element type. An empty array gives an empty
		// list, and data must not be null.
		List<Chat> list = new Gson().fromJson(data.toString(), new TypeToken<List<Chat>>() {
		}.getType());
		for (Chat chat : list) {
			// An item without a uuid ends up with a null chatid.
			chat.chatid = chat.uuid;
			chat.type = type;
			// These flags are overwritten whatever the JSON holds.
			chat.isMe = 0;
			chat.issend = 0;
			chat.isread = 0;
		}
		return list;
	}

	public String getChatid() {
		return chatid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getFromUid() {
		return fromUid;
	}

	public void setFromUid(int fromUid) {
		this.fromUid = fromUid;
	}

	public int getToUid() {
		return toUid;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public int getRecorderTime() {
		return recorderTime;
	}

	public void setRecorderTime(int recorderTime) {
		this.recorderTime = recorderTime;
	}

	public int getIssend() {
		return issend;
	}

	public void setIssend(int issend) {
		this.issend = issend;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public int getIsMe() {
		return isMe;
	}

	public void setIsMe(int isMe) {
		this.isMe = isMe;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsgDuration() {
		return msgDuration;
	}

	public void setMsgDuration(String msgDuration) {
		this.msgDuration = msgDuration;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
