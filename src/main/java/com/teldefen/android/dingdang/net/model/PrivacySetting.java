package com.teldefen.android.dingdang.net.model;

public class PrivacySetting extends BaseData {

	/*
	 * //隐私设置 "visible": 0 可见范围（0-同城人可见 1-仅粉丝可见）
	 * "not_friend_visible": "111" 三位:好友 非好友 全网 如:
	 * 111（1代表可见，0代表不可见）,111代表三者都可见
	 */

	public String visible;
	public String not_friend_visible;

	/**
	 * not_friend_visible is three digits for friends, non-friends and everyone, e.g. "101" hides
	 * from non-friends only.
	 */
	public PrivacySetting(String visible, String not_friend_visible) {
		this.visible = visible;
		this.not_friend_visible = not_friend_visible;
		this.urlSuffix = "c=user&m=setting";

	}

}
