/*
 * Scrolling is driven from onLayout. Gesture callbacks only move mNextX or start the Scroller and
 * then request a layout. onLayout clamps the target to 0..mMaxX, removes children that have left
 * the view, asks the adapter for new ones at either edge and shifts all children by the scroll
 * delta. Removed children go into a queue and are handed back to the adapter as convert views. The
 * data observer flags a change, and the next layout rebuilds the children at the same scroll
 * offset.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List laid out left to right; scrolls and flings horizontally and recycles the cells that leave
 * the view. The pager and scroll view given to it do not intercept a drag that starts on it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Adapter position just left of the first attached child, -1 when that child is position 0;
	 * child i therefore shows position mLeftViewIndex + 1 + i.
	 */
	private int mLeftViewIndex = -1;
	/**
	 * Adapter position of the next child to attach on the right.
	 */
	private int mRightViewIndex = 0;
	/**
	 * mCurrentX is the offset the children are laid out for, and mNextX is the offset the next
	 * layout moves to.
	 */
	private int mCurrentX;
	private int mNextX;
	/**
	 * Largest scroll offset. It is unknown until the last adapter item is attached, so it starts
	 * at Integer.MAX_VALUE, and reset restores that value.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first attached child in view coordinates; zero or negative once scrolled.
	 */
	private int mDisplayOffset = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private boolean mDataChanged = false;
	private ViewPager mViewPager;
	private ScrollView mScrollView;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	public void setScrollView(ScrollView scrollView) {
		mScrollView = scrollView;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	private void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// reset clears the offsets, and the saved offset then becomes the target, so the rebuilt
		// list returns to where it was. Example: mCurrentX 500 gives mCurrentX 0 and mNextX 500,
		// so dx is -500.
		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			reset();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// dx is how far every child moves, negative when scrolling toward the end. Example:
		// mCurrentX 200 and mNextX 260 give -60, which moves the children 60 px left. Removal and
		// filling test edges with dx already applied, and positionItems adds it to mDisplayOffset
		// once, so this order matters.
		int dx = mCurrentX - mNextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		// During a fling each pass schedules the next, so the Scroller is sampled once per layout
		// until it ends or is stopped at 0 or mMaxX.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		// Appends views while the shifted right edge falls short of the view's width. Attaching
		// the last item sets mMaxX to the offset where its right edge meets the view's right edge,
		// at least 0. Example: mCurrentX 0, width 400 and edge 1000 give 600.
		while (edge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				mMaxX = Math.max(mCurrentX + edge - getWidth(), 0);
			}
			mRightViewIndex++;
		}
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		// Prepends views while the shifted left edge is right of 0, moving mDisplayOffset left by
		// each width so positionItems starts from the new first child.
		while (edge + dx > 0 && mLeftViewIndex >= 0) {
			child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Removing a left child moves mDisplayOffset right by its width, so the remaining children
		// keep their place.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// DOWN and MOVE keep the parents from intercepting; UP and CANCEL release them again.
		boolean hold = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		if (mViewPager != null) {
			mViewPager.requestDisallowInterceptTouchEvent(hold);
		}
		if (mScrollView != null) {
			mScrollView.requestDisallowInterceptTouchEvent(hold);
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, even one a child handled, so scrolls and taps still reach
		// it.
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// onLayout is synchronized on this view as well, so these updates cannot interleave
			// with a layout pass that reads mNextX.
			synchronized (HorizontalListView.this) {
				// The velocity is negated because a finger moving right scrolls toward the start;
				// the fling is bounded to 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is the previous x minus the current x, so dragging left raises mNextX;
				// onLayout clamps the result.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
						&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
					// Maps the hit child to its adapter position. Example: mLeftViewIndex 3 and i
					// 2 give position 6.
					int position = mLeftViewIndex + 1 + i;
					if (getOnItemClickListener() != null) {
						getOnItemClickListener().onItemClick(HorizontalListView.this, child, position,
								mAdapter.getItemId(position));
					}
					break;
				}
			}
			return true;
		}
	};
}
