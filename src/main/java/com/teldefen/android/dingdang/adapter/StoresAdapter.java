/*
 * Shows StoreResult entries in a list, one row per store with its name followed by a colon and its
 * address. setData replaces the list and triggers a redraw. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.model.StoreResult;

import java.util.ArrayList;

public class StoresAdapter extends BaseAdapter {
	private ArrayList<StoreResult> mContent;
	private Context mContext;

	public StoresAdapter(Context c) {
		this.mContext = c;
	}

	@Override
	public int getCount() {
		// A null list and an empty one both give 0 rows.
		return !(mContent == null || mContent.isEmpty())?mContent.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return the last store; with no stores the result is null.
		Object obj = null;
		if (!(mContent == null || mContent.isEmpty())) {
			if(position > mContent.size()-1 ){
				position = mContent.size()-1;
			}
			obj = mContent.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(ArrayList<StoreResult> datas) {
		mContent = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Only new rows are inflated and have their two text views looked up; recycled rows reuse
		// the cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_store_listview_item, null);
			mHolder = new ViewHolder();
			convertView.setTag(mHolder);
			mHolder.id_tv_store_title = (TextView) convertView.findViewById(R.id.id_tv_store_title);
			mHolder.id_tv_store_adress = (TextView) convertView.findViewById(R.id.id_tv_store_adress);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		StoreResult storeResult = mContent.get(position);
		// A colon is appended to the name, so "Central" shows as "Central:"; a null name shows as
		// "null:" through string concatenation.
		mHolder.id_tv_store_title.setText(storeResult.name+":");
		mHolder.id_tv_store_adress.setText(storeResult.address);
		return convertView;
	}

	private final class ViewHolder {
		private TextView id_tv_store_title;// 标题
		private TextView id_tv_store_adress;// 地址
	}
}
