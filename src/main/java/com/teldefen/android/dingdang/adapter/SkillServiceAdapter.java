/*
 * Shows skills or services in a grid as an image and a title, plus a proficiency badge only for
 * items of the manager type. setData replaces the list and refreshes the grid, treating null as
 * empty. Each bind first hides and clears the badge. The type switch then shows it in white text
 * on the badge background for MANAGER_TYPE, while technician, platform and unknown types leave it
 * hidden.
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
import com.teldefen.android.dingdang.net.model.SkillServiceResult;

import java.util.ArrayList;

public class SkillServiceAdapter extends BaseAdapter {
	/**
	 * Item types are read from getType() in getView, and only MANAGER_TYPE changes the row.
	 */
	public static final int TECHNICIAN_TYPE = 1;
	public static final int MANAGER_TYPE = 2;
	public static final int PLATFORM_TYPE = 3;

	private ArrayList<SkillServiceResult> mContent;
	private Context mContext;

	public SkillServiceAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(ArrayList<SkillServiceResult> content) {

		mContent = content;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mContent == null ? 0 : mContent.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list.
		return mContent != null && !mContent.isEmpty() ? mContent.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// New rows cache their three views in a holder kept as the view tag.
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

		SkillServiceResult data = mContent.get(position);

		// Hidden and cleared on every bind so a recycled manager row does not leave its badge on a
		// row of another type.
		holder.id_tv_bc_grasp_num.setVisibility(View.GONE);
		holder.id_tv_bc_grasp_num.setBackgroundColor(Color.TRANSPARENT);

		holder.id_iv_bc_grasp.setBackgroundResource(data.getImageId());
		holder.id_tv_bc_grasp_title.setText(data.getTitle());
		switch (data.getType()) {

		case MANAGER_TYPE:

			holder.id_tv_bc_grasp_num.setVisibility(View.VISIBLE);
			holder.id_tv_bc_grasp_num.setTextColor(Color.WHITE);
			holder.id_tv_bc_grasp_num.setText(data.getProficiency());
			// The badge drawable replaces the transparent background set above, and the next bind
			// resets it.
			holder.id_tv_bc_grasp_num.setBackgroundResource(R.drawable.bg_tv_bc_skill);

			break;

		case TECHNICIAN_TYPE:


			break;

		case PLATFORM_TYPE:


			break;

		default:

			break;

		}

		return convertView;

	}

	private static class Holder {

		private TextView id_tv_bc_grasp_title;
		private TextView id_tv_bc_grasp_num;
		private ImageView id_iv_bc_grasp;
	}

}
