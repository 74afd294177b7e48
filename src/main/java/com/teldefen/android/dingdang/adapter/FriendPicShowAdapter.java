/*
 * Shows each Friend's avatar as a 40 by 40 picture cell, reusing cells through a ViewHolder kept
 * in the cell's tag. Each picture view gets its row position as tag, a white background and this
 * adapter as click listener before the avatar URL is loaded through Utils.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FriendPicShowAdapter extends BaseAdapter implements  View.OnClickListener{
	private List<Friend> mPicPathData;
	private Context mContext;
	public FriendPicShowAdapter(Context context,List<Friend> data) {
		this.mContext = context;
		this.mPicPathData = data;
	}
	@Override
	public int getCount() {
		return mPicPathData.size();
	}

	@Override
	public Object getItem(int position) {
		return mPicPathData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder;
		// A new cell is inflated and its picture view looked up once; a recycled cell gets its
		// holder back from the tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture_mcri, null);
			holder.id_item_publish_pic=(SimpleDraweeView)convertView.findViewById(R.id.item_iv_fragment_member_pic);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The picture view's own tag holds the row position, while the cell's tag keeps the
		// holder, so the two never overwrite each other.
		holder.id_item_publish_pic.setTag(position);
		holder.id_item_publish_pic.setOnClickListener(this);
		holder.id_item_publish_pic.setBackgroundColor(Color.WHITE);
		Utils.LoadSimpleDraweeViewByUrl(holder.id_item_publish_pic, mPicPathData.get(position).avatar, 40, 40);
		return convertView;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){

		}
	}
	
	class ViewHolder{
		SimpleDraweeView id_item_publish_pic;
	}
}
