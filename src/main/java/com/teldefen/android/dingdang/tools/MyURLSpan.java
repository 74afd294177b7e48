/*
 * Replaces the plain link spans in a text with spans that open a user card on click, taking the
 * user id from a mention marker inside the link. parseLinkText does the swap and sets the text.
 */
package com.teldefen.android.dingdang.tools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mention link: a click opens the card of the user named in "[[[name|uid]]]" of the link.
 */
public class MyURLSpan extends URLSpan {
	/**
	 * Lazy name part, then the digits after the bar; "[[[Tom|42]]]" yields group 1 = "42".
	 */
	private static final Pattern UID = Pattern.compile("\\[\\[\\[.*?\\|(\\d+)\\]\\]\\]");

	public MyURLSpan(String url) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
		Matcher m = UID.matcher(getURL());
		// A link without the marker does nothing on click.
		if (m.find()) {
			MainActivity.getInstance().showFragment(new FmShowCardFragment(Integer.parseInt(m.group(1))));
		}
	}

	/** Sets text on tv with its links turned into MyURLSpans. */
	public static void parseLinkText(TextView tv, Spanned text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			// The old span is removed so only the new span handles the click, over the same range.
			builder.removeSpan(span);
			builder.setSpan(new MyURLSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(builder);
		// Link movement is left off for an EditText so its own cursor movement is kept.
		if (!(tv instanceof EditText)) {
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
