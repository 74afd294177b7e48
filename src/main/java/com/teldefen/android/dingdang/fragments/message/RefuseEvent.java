package com.teldefen.android.dingdang.fragments.message;

/*
 * 描述: 通知消息界面更新拒绝状态的界面和数据库
 */
public class RefuseEvent {
	public RefuseEvent() {
		
	}
}
