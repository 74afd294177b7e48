/*
 * Login event with a refresh flag; the flag is passed to the message LoginEvent parent and also
 * kept here.
 */
package com.teldefen.android.dingdang.fragments.login;

public class LoginEvent extends com.teldefen.android.dingdang.fragments.message.LoginEvent {
	
	private boolean reflash;
	
	public boolean isReflash() {
		return reflash;
	}
	public LoginEvent(boolean reflash) {
		super(reflash);
		this.reflash = reflash;
	}

	
}
