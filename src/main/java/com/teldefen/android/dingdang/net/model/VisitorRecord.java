/*
 * Request for the record route about user tuid, kept in a private field.
 */
package com.teldefen.android.dingdang.net.model;

public class VisitorRecord extends BaseData {
	private String tuid;

	public VisitorRecord(String tuid) {
		this.tuid = tuid;
		urlSuffix = "c=user&m=record";
	}
}
