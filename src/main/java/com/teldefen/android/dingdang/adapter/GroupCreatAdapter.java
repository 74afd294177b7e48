/*
 * Builds each cell in code, with no layout file: a vertical LinearLayout with a 50dp square
 * SimpleDraweeView as child 0 and a single-line, end-ellipsized TextView as child 1, both 50dp
 * wide. getView builds a cell only when convertView is null and otherwise rebinds the reused cell
 * by child index, so the order of the two addView calls must stay as it is. setData swaps the list
 * without notifying, so the caller must call notifyDataSetChanged.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldefen.android.dingdang.net.model.group.GroupListData;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.List;

/**
 * Cells of a horizontal group strip: the group logo with the group name under it.
 */
public class GroupCreatAdapter extends BaseAdapter {
	private List<GroupListData.Group> mData;
	private Context mContext;

	public GroupCreatAdapter(Context context, List<GroupListData.Group> data) {
		mContext = context;
		mData = data;
	}

	public void setData(List<GroupListData.Group> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every convertView passed back is a cell built here; this adapter
		// has a single view type.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			// Sizes are given in dp and converted, so the cell keeps the same physical size across
			// screen densities.
			int size = Utils.dip2px(mContext, 50);
			int pad = Utils.dip2px(mContext, 5);
			cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setPadding(pad, pad, pad, pad);
			cell.addView(new SimpleDraweeView(mContext), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(mContext);
			name.setTextColor(Color.DKGRAY);
			name.setTextSize(12);
			name.setSingleLine(true);
			name.setEllipsize(TextUtils.TruncateAt.END);
			name.setGravity(Gravity.CENTER);
			cell.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		GroupListData.Group group = mData.get(position);
		// The logo is requested at 50 by 50, matching the 50dp picture; child 0 is the image and
		// child 1 is the name.
		Utils.LoadSimpleDraweeViewByUrl((SimpleDraweeView) cell.getChildAt(0), group.getLogo(), 50, 50);
		((TextView) cell.getChildAt(1)).setText(group.getName());
		return cell;
	}
}
