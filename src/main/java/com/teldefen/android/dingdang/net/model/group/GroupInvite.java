/*
 * Holds the invited uids and the target group id, both @Expose so Gson serializes them; the
 * constructor appends "groupinvite" to the inherited xurl, so each new instance adds the suffix
 * once.
 */
package com.teldefen.android.dingdang.net.model.group;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GroupInvite extends BaseData {
	@Expose
	private List<String> uids;
	@Expose
	private int gid;

	public GroupInvite(List<String> uids, int gid) {
		this.uids = uids;
		this.gid = gid;
		xurl += "groupinvite";
	}
	public List<String> getUids() {
		return uids;
	}
	public void setUids(List<String> uids) {
		this.uids = uids;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
}
