package com.easemob.chat.ui;

import com.easemob.easeui.ui.EaseChatFragment;

/**
 * 聊天页面: menu type 1 reads "删除好友" for a friend and "添加好友" otherwise.
 */
public class ChatFragment extends EaseChatFragment {

	public ChatFragment() {
	}

	public ChatFragment(boolean isFriend) {
		menuItems[0] = isFriend ? "删除好友" : "添加好友";
	}
}
