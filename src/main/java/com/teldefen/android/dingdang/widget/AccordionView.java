/*
 * Builds a vertical column of sections, each preceded by a generated header showing its number;
 * tapping a header shows or hides its section, and a long press hands the section's position to
 * the listener. A single footer, replaced on each addFooterView, is kept after any sections added
 * later, and clearAllChildView empties everything and restarts numbering.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Column of collapsible sections, each under a header that opens or closes it on a tap and reports
 * its position on a long press. The footer stays below the sections.
 */
public class AccordionView extends LinearLayout {

	public interface OnMyLongClickListener {
		void onlongclick(int position);
	}

	private View mFooter;
	private int mSectionCount;
	private OnMyLongClickListener mLongClickListener;

	public AccordionView(Context context) {
		this(context, null);
	}

	public AccordionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setMyOnLongClickListener(OnMyLongClickListener listener) {
		mLongClickListener = listener;
	}

	public void addFooterView(View footer) {
		if (mFooter != null) {
			removeView(mFooter);
		}
		mFooter = footer;
		addView(footer);
	}

	public void addChild(final View section) {
		// Position counts from 0 and is fixed when the section is added; only clearAllChildView
		// resets the counter, so header titles start at 1.
		final int position = mSectionCount++;
		TextView header = new TextView(getContext());
		header.setText("店铺" + (position + 1));
		header.setTextColor(Color.DKGRAY);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		header.setPadding(pad, pad, pad, pad);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				section.setVisibility(section.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		header.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mLongClickListener != null) {
					mLongClickListener.onlongclick(position);
				}
				// Returning true consumes the long press, so the tap toggle does not also fire.
				return true;
			}
		});
		// Header and section go just before the footer, which moves it down one pair with each
		// section added.
		int index = mFooter != null ? indexOfChild(mFooter) : getChildCount();
		addView(header, index);
		addView(section, index + 1);
	}

	public void clearAllChildView() {
		removeAllViews();
		mFooter = null;
		mSectionCount = 0;
	}
}
