/*
 * A serializable title/content pair that can map its title to a drawable resource.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.R;

import java.io.Serializable;

public class PlatformResult implements Serializable {

	public String title;
	public String content;
	public PlatformResult(String title, String content) {
		this.title = title;
		this.content = content;
	}
	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Picks a drawable by exact title match. The literal-first equals calls accept a null title.
	 * Any unmatched title falls back to the same friend image used for the first match.
	 */
	public int getImageId() {
		int resId = R.drawable.bg_im_bc_friend;

		if ("结交好友".equals(title)) {
			resId = R.drawable.bg_im_bc_friend;
		} else if ("拥有积分".equals(title)) {
			resId = R.drawable.bg_im_bc_credit;
		} else if ("登录天数".equals(title)) {
			resId = R.drawable.bg_im_bc_time;
		}

		return resId;
	}
}
