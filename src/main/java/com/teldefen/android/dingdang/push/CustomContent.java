/*
 * Custom payload of a push message as Gson reads it, so each field name is the JSON key it reads.
 * msg_type and type choose how the receiver stores the message.
 */
package com.teldefen.android.dingdang.push;

import java.io.Serializable;

public class CustomContent implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cid;
	public String company;
	public String cricleinfo;
	public String fristchar;
	public String fromuid;
	public String gender;
	public String id;
	public String identity;
	public int msg_type;
	public String nickname;
	public String portrait;
	public int status;
	public long time;
	public String touid;
	public int type;
	public String url;
}
