/*
 * Carries a report of one user by another: both uids, the content text and a type value, each
 * passed through unchanged as a string, along with the user-inform urlSuffix.
 */
package com.teldefen.android.dingdang.net.model;

public class FriendReport extends BaseData {

	public String informer_uid; //举报人的uid
	public String passive_informer_uid;// 被举报人的uid
	public String inform_content;// inform_content
	public String inform_type;// inform_type 枚举

	public FriendReport(String informer_uid, String passive_informer_uid, String inform_content, String inform_type) {
		this.informer_uid = informer_uid;
		this.passive_informer_uid = passive_informer_uid;
		this.inform_content = inform_content;
		this.inform_type = inform_type;

		this.urlSuffix = "c=user&m=inform";
	}

}
