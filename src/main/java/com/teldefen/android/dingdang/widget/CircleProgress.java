/*
 * Draws a countdown as an arc that starts full at the top and shrinks as time runs out, optionally
 * with the whole seconds left in the centre. startCartoom sets the total and posts a Runnable
 * every TICK ms that lowers the remaining time and redraws, stopping at zero and notifying the
 * listener. stopCartoom clears the arc without notifying, and nothing is drawn while no time
 * remains.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown circle: startCartoom(seconds) sweeps the circle down over that many seconds, can show
 * the seconds left in the middle, and tells the listener when the time is up.
 */
public class CircleProgress extends View {
	/**
	 * Redraw step in milliseconds; the countdown resolution.
	 */
	private static final long TICK = 100;

	public interface CircleProgressListenter {
		void endListenter();
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private boolean mFill;
	private boolean mShowText;
	private int mColor = Color.parseColor("#3399ff");
	private long mTotal;
	private long mRemain;
	private CircleProgressListenter mListener;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Each tick lowers the remaining time by one step and redraws.
			mRemain -= TICK;
			invalidate();
			if (mRemain > 0) {
				postDelayed(this, TICK);
			} else {
				// Clamped to 0 so the last step cannot leave a negative value; the listener hears
				// about it only here, not on stopCartoom.
				mRemain = 0;
				if (mListener != null) {
					mListener.endListenter();
				}
			}
		}
	};

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFill(boolean fill) {
		mFill = fill;
		invalidate();
	}

	public void showRemainTimeText() {
		mShowText = true;
		invalidate();
	}

	/** Colours for the chat voice countdown. */
	public void setChatState() {
		mColor = Color.parseColor("#ff9900");
		invalidate();
	}

	public void setCircleProgressListenter(CircleProgressListenter listener) {
		mListener = listener;
	}

	public void startCartoom(int seconds) {
		removeCallbacks(mTick);
		// Seconds to milliseconds; startCartoom(0) still posts one tick, which ends at once and
		// calls the listener.
		mTotal = seconds * 1000L;
		mRemain = mTotal;
		invalidate();
		postDelayed(mTick, TICK);
	}

	public void stopCartoom() {
		removeCallbacks(mTick);
		mRemain = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTotal <= 0 || mRemain <= 0) {
			return;
		}
		// The 2 px inset keeps the 4 px stroke inside the view edges.
		float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setColor(mColor);
		mPaint.setStyle(mFill ? Paint.Style.FILL : Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
		// Sweep is proportional to time left, clockwise from the top: 5 s total with 3.5 s left
		// gives 360 * 3500 / 5000 = 252°; when filled, useCenter makes it a pie wedge.
		canvas.drawArc(mOval, -90, 360f * mRemain / mTotal, mFill, mPaint);
		if (mShowText) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.WHITE);
			mPaint.setTextSize(radius / 2);
			mPaint.setTextAlign(Paint.Align.CENTER);
			// Adding 999 rounds up to whole seconds, so 3500 ms left shows 4 and 1 ms shows 1; the
			// radius / 6 offset roughly centres the baseline.
			canvas.drawText(String.valueOf((mRemain + 999) / 1000), cx, cy + radius / 6, mPaint);
		}
	}
}
