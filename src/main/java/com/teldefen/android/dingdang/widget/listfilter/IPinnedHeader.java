package com.teldefen.android.dingdang.widget.listfilter;

import android.view.View;

/**
 * IPinnedHeader 给PinnedHeaderListView 的adapter用
 * -if getPinnedHeaderState(int) 返回 PINNED_HEADER_GONE
 * PinnedHeaderListView 不显示固定的head
 * -否者 PinnedHeaderListView 显示固定的head
 * 如果有 PINNED_HEADER_VISIBLE status（特例）
 * 或者可能会向上移除，如果有PINNED_HEADER_PUSHED_UP
 */
public interface IPinnedHeader {
	
	/**
	 * States returned by getPinnedHeaderState. GONE draws no header, VISIBLE draws it in place,
	 * and PUSHED_UP draws it while the next section pushes it up.
	 */
	public static final int PINNED_HEADER_GONE		= 0;//看不到了
	public static final int PINNED_HEADER_VISIBLE	= 1;//能看到
	public static final int PINNED_HEADER_PUSHED_UP	= 2;//能看到但被挤上去了
	
	/**
	 * 
	 * @param position current first visible position in the list.
	 * @return The state of the pinned header.
	 */
	int getPinnedHeaderState(int position);
	
	/**
	 * Configures the pinned header view to match the first visible list item.
	 */
	void configurePinnedHeader(View header, int position);

}
