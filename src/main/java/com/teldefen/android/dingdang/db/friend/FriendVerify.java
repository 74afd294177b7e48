/*
 * ORMLite record of one friend verification entry, keyed by friend_id. The FIELD_ constants name
 * the columns that FriendVerifyDBM filters, sorts and updates. An isnew of 1 marks an entry
 * unread, and setRead resets every row to 0.
 */
package com.teldefen.android.dingdang.db.friend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FriendVerify {
	public static final String FIELD_ISNEW = "isnew";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_VERIFY = "verify";
	/**
	 * 请求
	 */
	public static final int SYSTEM_NOTICE_TYPE_REQUEST = 0;
	/**
	 * 拒绝
	 */
	public static final int SYSTEM_NOTICE_TYPE_REFUSE = 2;
	/**
	 * 同意
	 */
	public static final int SYSTEM_NOTICE_TYPE_REPLY = 3;
	/**
	 * 聊天
	 */
	public static final int SYSTEM_NOTICE_TYPE_CHAT = 1;
	
	@DatabaseField(id = true)
	public String friend_id;

	@DatabaseField
	public String nickname;

	@DatabaseField
	public String portrait;

	@DatabaseField
	public String title;

	@DatabaseField
	public String content;

	@DatabaseField
	public int verify;

	@DatabaseField
	public long time;

	@DatabaseField
	public String company;

	@DatabaseField
	public String letter;

	@DatabaseField
	public String gender;

	@DatabaseField
	public int isnew;

	/**
	 * Has no DatabaseField annotation, so it is never stored or loaded.
	 */
	public String identity;

	@DatabaseField
	public String friend_remark;

}
