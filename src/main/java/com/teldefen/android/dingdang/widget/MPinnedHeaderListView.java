/*
 * The header view is not a child of the list. It is measured in onMeasure, placed at the top in
 * onLayout and drawn over the rows in dispatchDraw while shown. Each layout asks the adapter about
 * the first visible position: VISIBLE pins the header fully opaque at the top, PUSHED_UP slides it
 * up and fades it as the first row's bottom rises above the header height, and any other state
 * hides it. configureHeaderView is public and can also be called with a new first visible
 * position.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws the header of the current section on top of the list; the next section's
 * first row pushes it up. The adapter says, for the first visible row, whether the header shows.
 */
public class MPinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;
	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public MPinnedHeaderListView(Context context) {
		super(context);
	}

	public MPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement the interface leaves mAdapter null, so getHeaderState
		// returns GONE and the header is hidden. configureHeader is reached only for other states,
		// which is why it needs no null check.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	protected int getHeaderState(int position) {
		return mAdapter == null ? PinnedHeaderAdapter.PINNED_HEADER_GONE : mAdapter.getPinnedHeaderState(position);
	}

	protected void configureHeader(View header, int position, int alpha) {
		mAdapter.configurePinnedHeader(header, position, alpha);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs, so it can be as wide as the list.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** Shows, hides or pushes up the pinned header for the given first visible position. */
	public void configureHeaderView(int position) {
		if (mHeaderView == null) {
			return;
		}
		switch (getHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			configureHeader(mHeaderView, position, MAX_ALPHA);
			// The header is laid out again only when its top has moved, so unchanged passes skip
			// it.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			int y = 0;
			int alpha = MAX_ALPHA;
			// Example: with a 40 px header and a first-row bottom at 30, y is -10 and alpha is
			// 255*30/40 = 191. When the bottom is at or below 40, the header stays at 0 and fully
			// opaque.
			if (first != null && first.getBottom() < mHeaderViewHeight) {
				y = first.getBottom() - mHeaderViewHeight;
				alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			}
			configureHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			mHeaderViewVisible = false;
			break;
		}
		invalidate();
	}

	/** True while the pinned header is drawn. */
	public boolean isHeaderShown() {
		// This also respects the header view's own visibility setting.
		return mHeaderViewVisible && mHeaderView != null && mHeaderView.getVisibility() == VISIBLE;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isHeaderShown()) {
			// The header is drawn after the rows so it sits on top, at the position set in
			// configureHeaderView.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
