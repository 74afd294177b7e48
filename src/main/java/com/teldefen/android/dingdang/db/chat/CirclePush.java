package com.teldefen.android.dingdang.db.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A praise (type 1) or comment (type 2) on a circle post, received by push.
 */
@DatabaseTable
public class CirclePush {
	/**
	 * The database assigns id on insert, so a new object carries 0 until it is stored.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String fromuid;
	@DatabaseField
	public String cid;
	@DatabaseField
	public String cinfo;
	@DatabaseField
	public String commentContent;
	@DatabaseField
	public String company;
	@DatabaseField
	public String gender;
	@DatabaseField
	public String identity;
	@DatabaseField
	public String nickname;
	@DatabaseField
	public String portrait;
	@DatabaseField
	public long time;
	@DatabaseField
	public int type;
}
