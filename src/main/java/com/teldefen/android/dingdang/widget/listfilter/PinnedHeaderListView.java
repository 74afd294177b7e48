package com.teldefen.android.dingdang.widget.listfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.teldefen.android.dingdang.widget.MPinnedHeaderListView;

/**
 * Pinned-header list for adapters of the IPinnedHeader contract (header configured without alpha).
 */
public class PinnedHeaderListView extends MPinnedHeaderListView {
	private IPinnedHeader mPinnedHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mPinnedHeader = adapter instanceof IPinnedHeader ? (IPinnedHeader) adapter : null;
	}

	@Override
	protected int getHeaderState(int position) {
		return mPinnedHeader == null ? IPinnedHeader.PINNED_HEADER_GONE : mPinnedHeader.getPinnedHeaderState(position);
	}

	@Override
	protected void configureHeader(View header, int position, int alpha) {
		mPinnedHeader.configurePinnedHeader(header, position);
	}
}
