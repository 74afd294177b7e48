/*
 * Converts mentions between two forms. getFormatText walks the URL spans of editor text in order
 * of their starts and swaps each span whose URL holds a mark for that mark, keeping the text
 * between spans. formatTextView does the reverse, replacing each mark with the string
 * Friend.getAtString builds.
 */
package com.teldefen.android.dingdang.tools;

import android.text.Spanned;
import android.text.style.URLSpan;

import com.teldefen.android.dingdang.db.friend.Friend;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mentions: stored and sent as "[[[name|uid]]]", edited and shown as the "@name" link of
 * Friend.getAtString.
 */
public class FormatMark {
	/**
	 * Group 1 is the name, matched lazily up to the first "|", and group 2 is the uid digits; e.g.
	 * "[[[abc|42]]]" gives abc and 42.
	 */
	private static final Pattern MARK = Pattern.compile("\\[\\[\\[(.*?)\\|(\\d+)\\]\\]\\]");

	/** Editor text with mention links to the markup string. */
	public static String getFormatText(Spanned text) {
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		final Spanned source = text;
		// Sorted by start so the text between spans is copied in sequence.
		Arrays.sort(spans, new Comparator<URLSpan>() {
			@Override
			public int compare(URLSpan a, URLSpan b) {
				return source.getSpanStart(a) - source.getSpanStart(b);
			}
		});
		StringBuilder sb = new StringBuilder();
		int last = 0;
		for (URLSpan span : spans) {
			Matcher m = MARK.matcher(span.getURL());
			// A span whose URL has no mark is passed over, so its text is kept as plain text.
			if (m.find()) {
				sb.append(text.subSequence(last, text.getSpanStart(span))).append(m.group());
				last = text.getSpanEnd(span);
			}
		}
		return sb.append(text.subSequence(last, text.length())).toString();
	}

	/** Markup string to HTML with mention links. */
	public static String formatTextView(String markup) {
		Matcher m = MARK.matcher(markup);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Friend friend = new Friend();
			friend.name = m.group(1);
			friend.uid = Integer.parseInt(m.group(2));
			// quoteReplacement keeps any $ or \ in the built string literal inside
			// appendReplacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(Friend.getAtString(friend)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static class MarkObject {
		private String value;

		public MarkObject(boolean flag, String id, String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
