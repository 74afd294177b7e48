/*
 * The constructor makes the box single-line, sets the IME action to search and registers the view
 * as its own editor-action listener. The search action, or an Enter key-down, reports to the
 * listener and is consumed. In onTouchEvent, a touch that ends on the right compound drawable
 * clears the text, and other touches go to EditText.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Search box: the keyboard's search action reports a search to the listener; a tap on the right
 * icon clears the text.
 */
public class SearchEditText extends EditText implements TextView.OnEditorActionListener {

	public interface OnSearchClickListener {
		void onSearchClick(View view);
	}

	private OnSearchClickListener mOnSearchClickListener;

	public SearchEditText(Context context) {
		this(context, null);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		// Passing editTextStyle keeps the platform EditText look, which a default style of 0 would
		// drop.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setOnEditorActionListener(this);
	}

	public void setOnSearchClickListener(OnSearchClickListener listener) {
		mOnSearchClickListener = listener;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for IME actions, so it is checked first. Only the Enter key-down
		// counts, so one press reports once.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mOnSearchClickListener != null) {
				mOnSearchClickListener.onSearchClick(this);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable. A touch counts when it lifts inside the icon's width from
		// the right padding. Example: width 600, right padding 20 and a 40 px icon need x > 540.
		Drawable clear = getCompoundDrawables()[2];
		if (clear != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
