package com.teldefen.android.dingdang.widget.listfilter;

/**
 * IndexBarFilter Filter index of the item
 * when sidebar touched.
 * -让PinnedHeaderListView知道IndexBar currently的位置
 */
public interface IIndexBarFilter {
	
	/**
	 * @param y      Y of the index bar.
	 * @param item   The pos of the item show in the column.
	 * @param letter The current letter.
	 */
	void filterList(float y, int item, String letter);
	
}
