package com.teldefen.android.dingdang.tools;

import com.teldefen.android.dingdang.db.friend.Friend;

import java.util.Comparator;

/**
 * Friends by the initial of their name's pinyin, with "@" and "#" (no letter) last.
 */
public class MemPinyinComparator implements Comparator<Friend> {

	@Override
	public int compare(Friend o1, Friend o2) {
		return key(o1).compareTo(key(o2));
	}

	private String key(Friend friend) {
		String letter = friend.getSortLetters();
		return "@".equals(letter) || "#".equals(letter) ? "~" + letter : letter;
	}
}
