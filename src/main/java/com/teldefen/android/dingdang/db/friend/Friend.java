/*
 * ORMLite row for a friend, keyed by the int uid. Constructors derive sortLetters from the name,
 * and getSortLetters recomputes it when the stored value is empty, which lets compareTo put "#"
 * entries ahead of letters. Equality and hash use only the name, and getAtString renders an HTML
 * mention link for one friend.
 */
package com.teldefen.android.dingdang.db.friend;

import android.text.TextUtils;

import com.teldefen.android.dingdang.tools.CharacterParser;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Friend implements Comparable<Friend> {
	public final static String FIELD_FRIEND_REMARK = "friend_remark";
	@DatabaseField(id = true)
	public int uid;
	@DatabaseField
	public String name;
	@DatabaseField
	public String post;
	@DatabaseField
	public String company;
	@DatabaseField
	public String avatar;
	@DatabaseField
	public String sortLetters;
	@DatabaseField
	public int relation;
	@DatabaseField
	public int sex;
	@DatabaseField
	public String remark;
	@DatabaseField
	public String friend_id;
	@DatabaseField
	public String nickname;
	@DatabaseField
	public String portrait;
	@DatabaseField
	public String friend_remark;
	@DatabaseField
	public String friend_status;
	/** A phone contact's number, which its SMS invitation goes to; not stored. */
	public String mobile;

	public Friend() {
	}

	public Friend(int uid, String name, String post, String company,
			String avatar) {
		this.uid = uid;
		this.name = name;
		this.post = post;
		this.company = company;
		this.avatar = avatar;
		sortLetters = getPinyinName(name);
	}

	public Friend(String name, String post, String company, String avatar) {
		this.name = name;
		this.post = post;
		this.company = company;
		this.avatar = avatar;
		sortLetters = getPinyinName(name);
	}

	public String getSortLetters() {
		if (TextUtils.isEmpty(sortLetters)) {
			return getPinyinName(name);
		}

		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * Takes the first character of what CharacterParser.getSelling returns for name and uppercases
	 * it, keeping it only if it is A to Z: a result "li" gives "L", while an empty result or "3x"
	 * gives "#".
	 */
	public String getPinyinName(String name) {
		String selling = CharacterParser.getInstance().getSelling(name);
		String sortString = selling.length() > 0 ? selling.substring(0, 1)
				.toUpperCase() : "#";
		return sortString.matches("[A-Z]") ? sortString.toUpperCase() : "#";
	}

	public static String getAtString(Friend corUser) {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("<a href='http://my.app.example/");
		sbBuffer.append("[[[");
		sbBuffer.append(TextUtils.htmlEncode(corUser.name)).append("|").append(corUser.uid);
		sbBuffer.append("]]]");
		sbBuffer.append("' ").append("class='referer' target='_blank'>");
		sbBuffer.append("@");
		sbBuffer.append(TextUtils.htmlEncode(corUser.name));
		sbBuffer.append("</a>");
		return sbBuffer.toString();
	}

	/**
	 * Two "#" entries compare as 0, "#" sorts before letters and letters sort alphabetically: "#"
	 * against "B" gives 35 - 66 = -31.
	 */
	@Override
	public int compareTo(Friend User) {
		return User.getSortLetters().equals("#") ? (getSortLetters().equals("#") ? 0 : 1) : getSortLetters()
				.compareTo(User.getSortLetters());
	}

	/**
	 * Friends with different uid but the same name are equal, and so are two with null names;
	 * hashCode follows the same rule.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Friend)) {
			return false;
		}
		Friend Friend = (Friend) obj;
		return TextUtils.equals(name, Friend.name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
