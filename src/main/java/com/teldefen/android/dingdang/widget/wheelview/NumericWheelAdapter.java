package com.teldefen.android.dingdang.widget.wheelview;

/**
 * The whole numbers from min to max, both included.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int mMin;
	private int mMax;

	public NumericWheelAdapter(int min, int max) {
		mMin = min;
		mMax = max;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(mMin + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return mMax - mMin + 1;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(mMax).length(), Integer.toString(mMin).length());
	}
}
