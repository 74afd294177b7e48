package com.teldefen.android.dingdang.push;

/**
 * Body of a push message.
 */
public class PushModel {
	public String title;
	public String description;
	public CustomContent custom_content;
}
