/*
 * A ViewPager whose touch interception catches the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException that the base class may throw, logs them, and treats the event as
 * not intercepted.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 图片浏览自定义VP，拦截触摸事件时忽略异常
 */
public class MPicPreviewViewPager extends ViewPager {
	
	private static final String TAG = "HackyViewPager";
	
	public MPicPreviewViewPager(Context context) {
		super(context);
	}

	public MPicPreviewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stays false when either exception is caught, so the event then goes on to the child
		// views.
		boolean flag = false;
		try {
			flag = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "hacky viewpager error1");
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e(TAG, "hacky viewpager error2");
		}
		return flag;
	}

}
