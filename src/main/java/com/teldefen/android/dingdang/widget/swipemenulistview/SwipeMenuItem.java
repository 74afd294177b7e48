package com.teldefen.android.dingdang.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels, title, title size (sp) and colour.
 */
public class SwipeMenuItem {
	private Context mContext;
	private Drawable mBackground;
	private int mWidth;
	private String mTitle;
	private int mTitleSize;
	private int mTitleColor;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	/** A drawable or colour resource. */
	public void setBackground(int resId) {
		mBackground = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setTitle(int resId) {
		mTitle = mContext.getString(resId);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public int getTitleSize() {
		return mTitleSize;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	public int getTitleColor() {
		return mTitleColor;
	}
}
