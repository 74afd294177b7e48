/*
 * Requests the privacy setting for a uid. The setting field holds a PrivacyResult with visible and
 * not_friend_visible, and the constructor leaves it null.
 */
package com.teldefen.android.dingdang.net.model;

public class PrivacyRequest extends BaseData {

	public String uid;
	public PrivacyResult setting;

	public PrivacyRequest(String uid) {
		this.uid = uid;
		this.urlSuffix = "c=user&m=getprivacysetting";
	}

	public class PrivacyResult {
		public String uid;
		public String visible;
		public String not_friend_visible;
	}
}
