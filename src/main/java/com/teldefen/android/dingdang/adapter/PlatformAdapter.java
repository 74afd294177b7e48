/*
 * Shows platform entries in a grid, each as an image, a title and a gray content line. setData
 * swaps in a new list and refreshes the grid, and a null list counts as empty. Each row caches its
 * three views in a holder stored as the view tag.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.model.PlatformResult;

import java.util.ArrayList;

public class PlatformAdapter extends BaseAdapter {

	
	private ArrayList<PlatformResult> mContent;
	private Context mContext;

	public PlatformAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(ArrayList<PlatformResult> content) {

		mContent = content;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mContent == null ? 0 : mContent.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list rather than indexing it.
		return mContent != null && !mContent.isEmpty() ? mContent.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_skill_service_grid, null);
			holder.id_iv_bc_grasp = (ImageView) convertView.findViewById(R.id.id_iv_bc_grasp);
			holder.id_tv_bc_grasp_num = (TextView) convertView.findViewById(R.id.id_tv_bc_grasp_num);
			holder.id_tv_bc_grasp_title = (TextView) convertView.findViewById(R.id.id_tv_bc_grasp_title);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		PlatformResult data = mContent.get(position);

		// The content view's background, color and visibility are set on every bind so nothing
		// from a recycled row carries over.
		holder.id_tv_bc_grasp_num.setBackgroundColor(Color.TRANSPARENT);

		holder.id_tv_bc_grasp_title.setText(data.getTitle());
		holder.id_tv_bc_grasp_num.setText(data.getContent());
		holder.id_tv_bc_grasp_num.setTextColor(0xFF929292);
		holder.id_tv_bc_grasp_num.setVisibility(View.VISIBLE);
		// The image id from the data is applied as the view's background, not its source image.
		holder.id_iv_bc_grasp.setBackgroundResource(data.getImageId());

		return convertView;

	}


	private static class Holder {

		private TextView id_tv_bc_grasp_title;
		private TextView id_tv_bc_grasp_num;
		private ImageView id_iv_bc_grasp;
	}

}
