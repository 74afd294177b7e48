package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.teldefen.android.dingdang.tools.FormatMark;
import com.teldefen.android.dingdang.tools.MyURLSpan;

/**
 * TextView for topic text: the [[[name|uid]]] mentions show as @name links that open the user's
 * card. With dispatch to parent on, a touch outside a link is left to the parent (a list row).
 */
public class TopicTextView extends TextView {
	private boolean mDispatchToParent;

	public TopicTextView(Context context) {
		super(context);
	}

	public TopicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTopicText(String text) {
		if (text == null) {
			setText("");
			return;
		}
		Spanned span = Html.fromHtml(FormatMark.formatTextView(text).trim());
		setText(span);
		MyURLSpan.parseLinkText(this, span);
		setMovementMethod(MyLinkMovementMethod.a());
		setFocusable(false);
		mDispatchToParent = true;
	}

	public void setDispatchToParent(boolean dispatchToParent) {
		mDispatchToParent = dispatchToParent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDispatchToParent && (!(getText() instanceof Spannable)
				|| MyLinkMovementMethod.findLink(this, (Spannable) getText(), event) == null)) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
