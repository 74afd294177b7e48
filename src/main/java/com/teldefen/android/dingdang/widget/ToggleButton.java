/*
 * A switch drawn from two bitmaps, a background and a slider, sized exactly to the background.
 * When idle, the slider sits at the left or the right edge depending on currentState. While
 * touched, it follows the finger, clamped inside the background. On release, the side of the
 * midpoint where the finger lifted decides the new state, and the listener hears only real
 * changes.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ToggleButton extends View {

	private Bitmap backgroundBitmap;
	private Bitmap slideButtonBitmap;
	/**
	 * Last touch x, used as the slider's centre while touch mode is on.
	 */
	float slideButtonLeft = 0;
	private boolean currentState;
	private onStateChangedListener mOnStateUpdateListener;
	/**
	 * True between ACTION_DOWN and ACTION_UP; it switches onDraw from state-based placement to
	 * finger-based placement.
	 */
	private boolean isTouchMode = false;

	public ToggleButton(Context context) {
		super(context);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Bitmap ids and the initial state come from the app namespace attributes, defaulting to -1
	 * and false.
	 */
	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		String namespace = "http://schemas.android.com/apk/res/com.teldefen.android.dingdang";
		int switchBackgroundResource = attrs.getAttributeResourceValue(
				namespace, "switchBackground", -1);
		int slideButtonResource = attrs.getAttributeResourceValue(namespace,
				"slideButton", -1);
		currentState = attrs.getAttributeBooleanValue(namespace, "toggleState",
				false);
		setSwitchBackgroundResource(switchBackgroundResource);
		setSlideButtonResource(slideButtonResource);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(this.backgroundBitmap.getWidth(),
				this.backgroundBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isTouchMode) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			float left = 0;
			left = currentState ? (backgroundBitmap.getWidth() - slideButtonBitmap
					.getWidth()) : 0;
			canvas.drawBitmap(slideButtonBitmap, left, 0, null);
		} else {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			// The slider is centred under the finger and clamped: with a 100 px background, a 40
			// px slider and x 90, newLeft is 70, which is capped at 60.
			float newLeft = (float) (slideButtonLeft - slideButtonBitmap
					.getWidth() / 2.0);
			float maxLeft = backgroundBitmap.getWidth()
					- slideButtonBitmap.getWidth();
			if (newLeft < 0) {
				newLeft = 0;
			} else {
				if (newLeft > maxLeft)
					newLeft = maxLeft;
			}
			canvas.drawBitmap(slideButtonBitmap, newLeft, 0, null);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean tempCurrentState = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouchMode = true;
			System.out.println("ACTION_DOWN: " + event.getX());
			slideButtonLeft = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("ACTION_MOVE: " + event.getX());
			slideButtonLeft = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			isTouchMode = false;
			System.out.println("ACTION_UP: " + event.getX());
			slideButtonLeft = event.getX();
			// For a 100 px background, lifting at x 51 or more turns the switch on, and 50 or less
			// turns it off.
			if (event.getX() > (backgroundBitmap.getWidth() / 2.0)) {
				tempCurrentState = true;
			}
			// The listener fires only when the state actually flips.
			if (currentState != tempCurrentState
					&& mOnStateUpdateListener != null) {
				mOnStateUpdateListener.onStateUpdate(tempCurrentState);
			}
			currentState = tempCurrentState;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	public void setSwitchBackgroundResource(int switchBackground) {
		this.backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				switchBackground);
	}

	public void setSlideButtonResource(int slideButtonBackground) {
		this.slideButtonBitmap = BitmapFactory.decodeResource(getResources(),
				slideButtonBackground);
	}

	/**
	 * Sets the state and redraws without calling the listener.
	 */
	public void setToggleState(boolean currentState) {
		this.currentState = currentState;
		invalidate();
	};

	public void setOnStateChangeListener(onStateChangedListener l) {
		this.mOnStateUpdateListener = l;
	}

	public interface onStateChangedListener {
		public void onStateUpdate(boolean currentState);
	}
}
