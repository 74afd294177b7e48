package com.teldefen.android.dingdang.tools;

import java.io.UnsupportedEncodingException;

/**
 * Chinese to pinyin initials: the level-1 hanzi of GB2312 are ordered by pinyin, so the code of a
 * character tells its first letter. Other characters pass through unchanged.
 */
public class CharacterParser {
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static CharacterParser mInstance = new CharacterParser();

	public static CharacterParser getInstance() {
		return mInstance;
	}

	/** Each Chinese character replaced by the lower-case initial of its pinyin, e.g. "张三" gives "zs". */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			sb.append(c < 0x80 ? c : initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= CODES[i] && code < CODES[i + 1]) {
						return LETTERS.charAt(i);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
