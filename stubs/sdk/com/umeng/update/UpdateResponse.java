// Stand-in for the Umeng update answer: no newer version.
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
}
