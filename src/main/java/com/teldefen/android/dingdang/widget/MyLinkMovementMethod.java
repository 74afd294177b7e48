package com.teldefen.android.dingdang.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that only answers touches on a link: a tap on a link clicks it, any other touch is
 * left to the view (no scrolling or selection of the text).
 */
public class MyLinkMovementMethod extends LinkMovementMethod {
	private static MyLinkMovementMethod sInstance;

	public static MyLinkMovementMethod a() {
		if (sInstance == null) {
			sInstance = new MyLinkMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		ClickableSpan link = findLink(widget, buffer, event);
		if (link == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			link.onClick(widget);
		}
		return true;
	}

	/** The link under the touch point, or null. */
	static ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
		Layout layout = widget.getLayout();
		if (layout == null) {
			return null;
		}
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int line = layout.getLineForVertical(y);
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int off = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
		return links.length > 0 ? links[0] : null;
	}
}
