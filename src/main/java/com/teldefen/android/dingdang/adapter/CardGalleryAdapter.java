/*
 * Shows a list of image URL strings as gallery cells, each with one SimpleDraweeView and a
 * separator view. getView inflates a cell only when no recycled view is offered, and keeps the
 * cell's two views in a ViewHolder stored as the view's tag. On every bind it then sets the
 * separator and reloads the image for the current position.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description: 名片Gallery展示列表Adapter
 */
public class CardGalleryAdapter extends BaseAdapter {
	private List<String> mlList; // 名片列表
	private Context mContext; // 上下文
	private LayoutInflater mInflater; // 布局对象

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            列表
	 */
	public CardGalleryAdapter(Context context, List<String> list) {
		mlList = list;
		mContext = context;
	}

	/**
	 * 返回名片数目
	 */
	@Override
	public int getCount() {
		return mlList.size();
	}

	/**
	 * 返回第position个名片
	 */
	@Override
	public Object getItem(int position) {
		return mlList.get(position);
	}

	/**
	 * 返回第position个名片id
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	/**
	 * 获得view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// 加载布局
			convertView = LayoutInflater.from(DDApplication.getInstance())
					.inflate(R.layout.item_cardinfo_gallery, null);
			// 初始化viewHolder
			viewHolder = new ViewHolder();
			viewHolder.imageView = (SimpleDraweeView) convertView
					.findViewById(R.id.id_iv_cardinfo_galleryitem);
			viewHolder.driver = convertView
					.findViewById(R.id.iv_cardinfo_driver);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled cell may carry the other state; with
		// three URLs, positions 0 and 1 show the separator and position 2 hides it.
		if (position == getCount() - 1) {
			viewHolder.driver.setVisibility(View.GONE);
		} else {
			viewHolder.driver.setVisibility(View.VISIBLE);
		}
		// 设置图片
		// The image is reloaded on every bind at 100 by 100, so a recycled row shows the URL of
		// its new position.
		Utils.LoadSimpleDraweeViewByUrl(viewHolder.imageView, mlList.get(
				position).toString(), 100, 100);
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView imageView;
		View driver;
	}
}
