/*
 * Tells whether creatorUid equals the current uid held by MainActivity's instance.
 */
package com.teldefen.android.dingdang.tools;

import com.teldefen.android.dingdang.MainActivity;

public class GroupUtil {

	public static boolean IsGroupCreator(int creatorUid) {
		return MainActivity.getInstance().mCurrentUid == creatorUid;
	}
}
