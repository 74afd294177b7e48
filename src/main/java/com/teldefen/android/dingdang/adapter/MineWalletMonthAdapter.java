/*
 * Shows a list of month labels as plain TextViews built fresh for each position, and tints the one
 * at mCurrent in the highlight color. setCurrent moves that highlight and asks the list to redraw.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.List;

public class MineWalletMonthAdapter extends BaseListViewAdapter<String>{

	public Context mContext;
	public int			mCurrent = 0;
	
	public MineWalletMonthAdapter(Context context,List<String> list,int positon) {
		mContext = context;
		mData = list;
		mCurrent = positon;
	}
	
	public void setCurrent(int positon){
		mCurrent = positon;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		TextView tv = new TextView(mContext);
		tv.setId(R.id.tv_label_item);
		if(mCurrent != position){
			tv.setTextColor(Utils.getTextColor(R.color.activity_text));
		}else{
			tv.setTextColor(Utils.getTextColor(R.color.colorLightBlue));
		}	
		// The text size is set before the label is measured, because the paint's bounds depend on
		// it.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dip2px(mContext, 15));
		Rect rect = new Rect();
		tv.getPaint().getTextBounds(mData.get(position), 0, mData.get(position).length(), rect);
		// The side padding splits the spare room in a third of the window width. With a 1080 px
		// window and a 200 px wide label, (360 - 200) / 4 = 40 px goes on each side.
		int paddingCount = (Utils.getWindowWidth(mContext)/3-rect.width())/4;
		tv.setPadding(paddingCount, Utils.dip2px(mContext, 3), paddingCount, Utils.dip2px(mContext, 3));
		tv.setText(mData.get(position));
		return tv;
	}
	
}
