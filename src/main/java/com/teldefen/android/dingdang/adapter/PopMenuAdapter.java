/*
 * Adapter of string rows inflated from popwindow_listview_item. Each row shows its text, and the
 * image view shows only at mSelectPosition. setSelectPosition stores the index and calls
 * notifyDataSetChanged so visible rows redraw the mark. mSelectPosition starts at 0, so the first
 * row is marked until another position is set.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;

import java.util.ArrayList;

/**
 * Popup menu list; only the row at the selected position shows its mark.
 */
public class PopMenuAdapter extends BaseAdapter {
	private ArrayList<String> mContent;
	private Context mContext;
	private int mSelectPosition;

	public PopMenuAdapter(Context context, ArrayList<String> content) {
		mContext = context;
		mContent = content;
	}

	@Override
	public int getCount() {
		return mContent == null ? 0 : mContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectPosition(int pos) {
		mSelectPosition = pos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the item root's layout_ attributes are not applied
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_listview_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textview);
		ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
		// Visibility is set both ways because a recycled row may still carry the mark from another
		// position.
		image.setVisibility(position == mSelectPosition ? View.VISIBLE : View.GONE);
		text.setText(mContent.get(position));
		return convertView;
	}
}
