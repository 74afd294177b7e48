/*
 * Lists a group's activities with cover, title, date range and address, and opens an
 * FmActivityInfo fragment for the activity's tid when its row is tapped. Rows are bound through
 * ActivityHolder, and one shared click listener reads the tid back from the row layout's tag. A
 * status label is shown on the first row, as in progress or finished. It is shown again only on a
 * finished row whose previous row has not yet ended.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.activity.FmActivityInfo;
import com.teldefen.android.dingdang.net.model.group.GroupActivityListData;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GroupAcitivityAdapter extends BaseAdapter {
	public List<GroupActivityListData.GActivityInfo> mList;
	private MainActivity mActivity;
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag must be an Integer; getView sets it from getTid before attaching this
			// listener.
			int act_id=(Integer) v.getTag();
			mActivity.showFragment(new FmActivityInfo(act_id));
		}
	};
	public GroupAcitivityAdapter(MainActivity mActivity, List<GroupActivityListData.GActivityInfo> list) {
		super();
		this.mList = list;
		this.mActivity=mActivity;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public GroupActivityListData.GActivityInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(DDApplication.getInstance())
					.inflate(R.layout.item_group_activity, null);
		}
		// 滚动加速优化类
		final ActivityHolder holder = ActivityHolder
				.getActivityHolder(convertView);
		final GroupActivityListData.GActivityInfo mdata = mList.get(position);
		Utils.LoadSimpleDraweeViewByUrl(holder.rv_activity_pic,
				mdata.getCover(), 100 , 100);
		holder.tv_activity_name.setText(mdata.getTitle());
		holder.tv_activity_time.setText(Utils.getStringDate(mdata
				.getBegintime()) + "至"
				+ Utils.getStringDate(mdata.getEndtime().intValue()));
		holder.tv_activity_loc.setText(mdata.getAddress());
		holder.ll_item_group_activity.setTag(mdata.getTid());
		holder.ll_item_group_activity.setOnClickListener(onclick);
		// End times are in seconds; multiplying by a long 1000 gives milliseconds without int
		// overflow, so 1,500,000,000 s becomes 1,500,000,000,000 ms.
		if((mdata.getEndtime().intValue() * (long) 1000) > System.currentTimeMillis()){
			// While an activity has not ended, only the first row shows the in-progress label.
			if(position ==0  ){
				holder.tv_item_activity_t.setText("进行中");
				holder.tv_item_activity_t.setVisibility(View.VISIBLE);
			}else{
				holder.tv_item_activity_t.setVisibility(View.GONE);
			}
		}else{
			// An ended activity shows the finished label on the first row, or where the row before
			// it has not ended yet; with end states [open, open, ended, ended], row 0 shows in
			// progress and only row 2 shows finished.
			if(position ==0){
				holder.tv_item_activity_t.setText("已完成");
				holder.tv_item_activity_t.setVisibility(View.VISIBLE);
			}else{
				// The previous item is read through getItem, which is valid here because position
				// is at least 1.
				long preEndtim = getItem(position - 1).getEndtime().intValue() * (long) 1000;
				if(preEndtim > System.currentTimeMillis()){
					holder.tv_item_activity_t.setText("已完成");
					holder.tv_item_activity_t.setVisibility(View.VISIBLE);
				}else{
					holder.tv_item_activity_t.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	static class ActivityHolder {
		@InjectView(R.id.tv_activity_loc)
		TextView tv_activity_loc;
		@InjectView(R.id.tv_item_activity_t)
		TextView tv_item_activity_t;
		@InjectView(R.id.tv_activity_time)
		TextView tv_activity_time;
		@InjectView(R.id.rv_activity_pic)
		SimpleDraweeView rv_activity_pic;
		@InjectView(R.id.tv_activity_name)
		TextView tv_activity_name;
		@InjectView(R.id.ll_item_group_activity)
		LinearLayout ll_item_group_activity;

		/**
		 * Returns the holder stored as the view's tag, or a new holder filled by
		 * ButterKnife.inject from the view's ids.
		 */
		public static ActivityHolder getActivityHolder(View view) {
			ActivityHolder mholder = (ActivityHolder) view.getTag();
			if (mholder == null) {
				mholder = new ActivityHolder();
				ButterKnife.inject(mholder, view);
			}
			return mholder;
		}
	}
}
