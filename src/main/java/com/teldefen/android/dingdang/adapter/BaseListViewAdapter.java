/*
 * Generic list adapter over mData, which subclasses fill. The default getView only inflates the
 * layout given to setLayout, or reuses convertView, and binds nothing. So setLayout must be called
 * before the first row is drawn, and subclasses bind the data themselves.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over mData; the default row is the layout given to setLayout, inflated once per row.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
	protected List<T> mData = new ArrayList<T>();
	private int mLayout;

	public void setLayout(int layoutRes) {
		mLayout = layoutRes;
	}

	@Override
	public int getCount() {
		// Treats a null mData as an empty list.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
		}
		return convertView;
	}
}
