/*
 * A TextWatcher in which only afterTextChanged acts; the other two callbacks are empty.
 */
package com.teldefen.android.dingdang.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the input of an EditText to maxLen characters.
 */
public class MaxLengthWatcher implements TextWatcher {
	private int maxLen;
	private EditText editText;

	public MaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLen) {
			// Deleting from the Editable calls afterTextChanged again, but the length is then
			// maxLen, so the check ends the repeat. E.g. maxLen 10 with 12 characters drops the
			// last two and moves the cursor to the end.
			s.delete(maxLen, s.length());
			editText.setSelection(s.length());
		}
	}
}
