/*
 * Adapts an ArrayList of strings for a WheelView, treating a null or empty list as zero items.
 */
package com.teldefen.android.dingdang.widget.wheelview;

import java.util.ArrayList;

public class StringWheelAdapter implements WheelAdapter {
	private ArrayList<String> stringValue;
	public StringWheelAdapter(ArrayList<String> stringValue) {
		this.stringValue = stringValue;
	}
	@Override
	public String getItem(int index) {
		// An index at or past the end yields null instead of throwing.
		if (stringValue != null && stringValue.size() > index) {
			return stringValue.get(index);
		}

		return null;
	}

	@Override
	public int getItemsCount() {
		if (stringValue != null && !stringValue.isEmpty()) {
			return stringValue.size();
		}

		return 0;
	}
	@Override
	public int getMaximumLength() {
		// Always reports 0 and does not look at the strings.
		return 0;
	}
}
