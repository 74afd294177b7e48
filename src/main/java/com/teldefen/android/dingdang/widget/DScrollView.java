/*
 * Overrides the framework's onScrollChanged to pass each new and previous scroll offset, with the
 * view itself, to one optional listener, so a single listener can serve several of these views.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to its listener.
 */
public class DScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(DScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener mScrollViewListener;

	public DScrollView(Context context) {
		super(context);
	}

	public DScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// The listener stays null until setScrollViewListener is called, and passing null there
		// turns forwarding off; super runs first.
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
