package com.teldefen.android.dingdang.tools;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Cuts the input to maxLen characters and, when a counter view is given, shows "length/maxLen".
 */
public class TextWatcherSize extends MaxLengthWatcher {
	private int maxLen;
	private TextView counter;

	public TextWatcherSize(int maxLen, TextView counter, EditText editText) {
		super(maxLen, editText);
		this.maxLen = maxLen;
		this.counter = counter;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		if (counter != null) {
			counter.setText(s.length() + "/" + maxLen);
		}
	}
}
