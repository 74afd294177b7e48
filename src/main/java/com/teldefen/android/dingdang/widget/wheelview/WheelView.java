package com.teldefen.android.dingdang.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel of the adapter's items: the current item sits in the middle, a drag or fling
 * moves through the items and settles on one. Changes of the current item and the start and end of
 * scrolling are reported to the listeners.
 */
public class WheelView extends View {
	/** Text size of the items, in pixels. */
	public static int TEXT_SIZE = 24;
	private static final int SCROLLING_DURATION = 400;
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;
	private static final int FRAME_DELAY = 10;

	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private int mScrollingOffset;
	private boolean mScrollingPerformed;
	private int mLastScrollY;
	private final GestureDetector mGestureDetector;
	private final Scroller mScroller;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, mGestureListener);
		mGestureDetector.setIsLongpressEnabled(false);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		mScrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Out-of-range indexes wrap when cyclic and are ignored otherwise. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener l : mChangingListeners) {
			l.onChanged(this, old, mCurrentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.remove(listener);
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getSuggestedMinimumWidth() + TEXT_SIZE * 6;
		int height = getItemHeight() * mVisibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		mPaint.setTextSize(TEXT_SIZE);
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			if (index < 0 || index >= count) {
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + mScrollingOffset;
			mPaint.setColor(i == 0 ? 0xff111111 : 0xff999999);
			canvas.drawText(text, getWidth() / 2f, y + TEXT_SIZE / 3f, mPaint);
		}
		mPaint.setColor(0xffcccccc);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return true;
		}
		if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** Moves the wheel by delta pixels, changing the current item for every whole item passed. */
	private void doScroll(int delta) {
		mScrollingOffset += delta;
		int itemHeight = getItemHeight();
		int passed = mScrollingOffset / itemHeight;
		int pos = mCurrentItem - passed;
		int count = itemsCount();
		if (mCyclic && count > 0) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			passed = mCurrentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = mCurrentItem - count + 1;
			pos = count - 1;
		}
		int offset = mScrollingOffset;
		if (pos != mCurrentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		mScrollingOffset = offset - passed * itemHeight;
		if (mScrollingOffset > getHeight() && getHeight() > 0) {
			mScrollingOffset = mScrollingOffset % getHeight() + getHeight();
		}
	}

	private void justify() {
		if (mAdapter == null) {
			return;
		}
		mLastScrollY = 0;
		int offset = mScrollingOffset;
		int itemHeight = getItemHeight();
		boolean needToIncrease = offset > 0 ? mCurrentItem > 0 : mCurrentItem < itemsCount() - 1;
		if ((mCyclic || needToIncrease) && Math.abs((float) offset) > itemHeight / 2f) {
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			mScroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			finishScrolling();
		}
	}

	private void startScrollingPerformed() {
		if (!mScrollingPerformed) {
			mScrollingPerformed = true;
			for (OnWheelScrollListener l : mScrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (mScrollingPerformed) {
			for (OnWheelScrollListener l : mScrollingListeners) {
				l.onScrollingFinished(this);
			}
			mScrollingPerformed = false;
		}
		mScrollingOffset = 0;
		invalidate();
	}

	private void setNextMessage(int message) {
		mAnimationHandler.removeMessages(MESSAGE_SCROLL);
		mAnimationHandler.removeMessages(MESSAGE_JUSTIFY);
		mAnimationHandler.sendEmptyMessage(message);
	}

	private final Handler mAnimationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mScroller.computeScrollOffset();
			int currY = mScroller.getCurrY();
			int delta = mLastScrollY - currY;
			mLastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Stop early when the fling is close to its end.
			if (Math.abs(currY - mScroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				mScroller.forceFinished(true);
			}
			if (!mScroller.isFinished()) {
				sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (mScrollingPerformed) {
				mScroller.forceFinished(true);
				mAnimationHandler.removeMessages(MESSAGE_SCROLL);
				mAnimationHandler.removeMessages(MESSAGE_JUSTIFY);
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrollingPerformed();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mLastScrollY = mCurrentItem * getItemHeight() + mScrollingOffset;
			int maxY = mCyclic ? 0x7FFFFFFF : itemsCount() * getItemHeight();
			int minY = mCyclic ? -maxY : 0;
			mScroller.fling(0, mLastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}
	};
}
