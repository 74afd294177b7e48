/*
 * Shows picture paths, local or web, as square cells a quarter of the window wide, loading each
 * one through Utils into a SimpleDraweeView. A ViewHolder kept as the row's tag saves repeated
 * view lookups when rows are recycled.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PictureShowAdapter extends BaseAdapter implements View.OnClickListener
{
	private ArrayList<String>	mPicPathData;
	private Context				mContext;

	public PictureShowAdapter(Context context, ArrayList<String> data)
	{
		mContext = context;
		mPicPathData = data;
	}

	@Override
	public int getCount()
	{
		return mPicPathData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mPicPathData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture, null);
			holder.id_item_publish_pic = (SimpleDraweeView)convertView.findViewById(R.id.id_item_pic);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Tags the image view with its position and routes its clicks to this adapter's onClick.
		holder.id_item_publish_pic.setTag(Integer.valueOf(position));
		holder.id_item_publish_pic.setOnClickListener(this);
		holder.id_item_publish_pic.setBackgroundColor(Color.WHITE);
		String picPath = mPicPathData.get(position);
		if (!picPath.startsWith("http")) {
			picPath = "file://" + picPath;
		}
		
		Utils.LoadSimpleDraweeViewByUrl(holder.id_item_publish_pic, picPath);
		// New layout params are set on every bind, making the cell a square a quarter of the
		// window wide, for example 270 by 270 px in a 1080 px window.
		holder.id_item_publish_pic.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getWindowWidth(mContext) / 4, Utils.getWindowWidth(mContext) / 4));
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		}
	}

	class ViewHolder
	{
		SimpleDraweeView	id_item_publish_pic;
	}

}
