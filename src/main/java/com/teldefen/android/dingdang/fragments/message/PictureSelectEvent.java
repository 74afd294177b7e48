package com.teldefen.android.dingdang.fragments.message;

import com.teldefen.android.dingdang.event.BaseEvent;

public class PictureSelectEvent extends BaseEvent{
	private boolean reflash;

	public boolean isReflash(){
		return reflash;
	}
	public PictureSelectEvent(boolean reflash) {
		this.reflash=reflash;
	}
}
