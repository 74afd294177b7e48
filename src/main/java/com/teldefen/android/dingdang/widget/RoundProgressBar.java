/*
 * Progress is clamped to 0..mMax when set. onDraw sizes the ring from the view: the stroke is a
 * fifteenth of the width, at least 1 px, and the track and arc share a radius inset by half a
 * stroke so the ring stays inside the view. The setters are synchronized with onDraw and use
 * postInvalidate, so a non-UI thread can call them.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey ring with an arc from the top, clockwise, for progress / max.
 */
public class RoundProgressBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mCircleColor = 0xffd1d1d1;
	private int mProgressColor = 0xffffdd00;
	private int mMax = 100;
	private int mProgress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public synchronized void setCricleProgressColor(int color) {
		mProgressColor = color;
		postInvalidate();
	}

	public synchronized void setMax(int max) {
		mMax = max;
	}

	public synchronized void setProgress(int progress) {
		// The clamp uses the current mMax, so setMax must come first for a new range to take
		// effect.
		mProgress = Math.max(0, Math.min(progress, mMax));
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(getWidth() / 15f, 1f);
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(mCircleColor);
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(mProgressColor);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The sweep is the progress share of 360 degrees from -90, which is 12 o'clock. Example:
		// 25 of 100 sweeps 90 degrees, to 3 o'clock.
		canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
	}
}
