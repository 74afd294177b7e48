// Stand-in for EaseUI's chat user: a name and an avatar URL.
package com.easemob.easeui.domain;

public class EaseUser {
	private String username;
	private String avatar;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
