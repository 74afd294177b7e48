/*
 * Animation that resizes the view's layout height on each frame instead of transforming its
 * drawing. initialize measures the view's natural height within the parent width. Expanding grows
 * the height from 0 to that value and collapsing shrinks it from that value; at the end the height
 * returns to WRAP_CONTENT, and a collapse also hides the view. Every frame calls requestLayout so
 * the parent lays the view out again.
 */
package com.teldefen.android.dingdang.annotation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height animations between 0 and the view's measured height; the view is VISIBLE while
 * expanded and GONE once collapsed.
 */
public class ExpandCollapseAnimation extends Animation {
	private final View mView;
	private final boolean mExpand;
	private int mHeight;

	private ExpandCollapseAnimation(View view, boolean expand) {
		mView = view;
		mExpand = expand;
		setDuration(300);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// At most the parent width and an unspecified height give the height the content needs,
		// for example wrapped text.
		mView.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mHeight = mView.getMeasuredHeight();
		if (mExpand) {
			// Height is set to 0 before the view is shown so the first frame does not flash at
			// full height.
			mView.getLayoutParams().height = 0;
			mView.setVisibility(View.VISIBLE);
		}
	}

	public static Animation getExpandAnimation(View view) {
		return new ExpandCollapseAnimation(view, true);
	}

	public static Animation getCollapseAnimation(View view) {
		return new ExpandCollapseAnimation(view, false);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// With a measured height of 200 and interpolatedTime 0.25, an expand sets 50 and a
		// collapse sets 150.
		float fraction = mExpand ? interpolatedTime : 1 - interpolatedTime;
		if (interpolatedTime >= 1) {
			// Back to WRAP_CONTENT at the end so later content changes resize the view normally.
			mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (!mExpand) {
				mView.setVisibility(View.GONE);
			}
		} else {
			mView.getLayoutParams().height = (int) (mHeight * fraction);
		}
		mView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
