package com.teldefen.android.dingdang.fragments.message;

import com.teldefen.android.dingdang.event.BaseEvent;

public class LoginEvent extends BaseEvent {
	private boolean reflash;

	public boolean isReflash() {
		return reflash;
	}

	public LoginEvent(boolean reflash) {
		this.reflash = reflash;
	}
}
