/*
 * Single-method callback that is handed a SwipeMenu to build through create.
 */
package com.teldefen.android.dingdang.widget.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
