/*
 * setText shows the full text, then counts its lines in a runnable posted after layout. Only text
 * longer than five lines gets the toggle, and the stored or default collapsed state is then
 * applied. A click flips the state and writes it to the shared array under the row's position, so
 * a reused row gets the right state back.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Long text shown collapsed to a few lines, with a "全文"/"收起" toggle below it. The collapsed
 * state of each list position is kept in the array the adapter passes in.
 */
public class MExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int MAX_COLLAPSED_LINES = 5;
	private final TextView mContent;
	private final TextView mToggle;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;
	private boolean mCollapsed = true;

	public MExpandableTextView(Context context) {
		this(context, null);
	}

	public MExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mContent = new TextView(context);
		mToggle = new TextView(context);
		mToggle.setTextColor(Color.parseColor("#3399ff"));
		mToggle.setOnClickListener(this);
		addView(mContent);
		addView(mToggle);
	}

	public void setText(String text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		// Positions not yet in the array count as collapsed.
		mCollapsed = collapsedStatus.get(position, true);
		mContent.setText(text);
		// The line limit is lifted before counting, or a limit left over from an earlier row would
		// cap getLineCount at five.
		mContent.setMaxLines(Integer.MAX_VALUE);
		mToggle.setVisibility(GONE);
		mContent.post(new Runnable() {
			@Override
			public void run() {
				boolean longText = mContent.getLineCount() > MAX_COLLAPSED_LINES;
				mToggle.setVisibility(longText ? VISIBLE : GONE);
				applyState();
			}
		});
	}

	private void applyState() {
		mContent.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
		mToggle.setText(mCollapsed ? "全文" : "收起");
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		applyState();
	}
}
