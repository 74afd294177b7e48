/*
 * Fills each wallet row from the view that the base list adapter inflates for it. A holder binds
 * the histogram and the day label, and then fixed values are written into them.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.HistogramView;

public class MineWalletAdapter<T> extends BaseListViewAdapter<T> {

	public MineWalletAdapter() {
		setLayout(R.layout.item_mine_wallet);				
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		converView = super.getView(position, converView, parent);
		// getViewHolder takes the holder stored as the view's tag, and binds a fresh one when that
		// tag is null.
		WalletViewHolder hodler = WalletViewHolder.getViewHolder(converView);
		// Every row gets the same three bar values and an empty day label, whatever its position.
		hodler.item_hv_mine_wallet.setData(10,20,30);
		hodler.item_mine_wallet_day.setText("");
		return converView;
	}

	static class WalletViewHolder{
		@InjectView(R.id.item_hv_mine_wallet)HistogramView item_hv_mine_wallet;
		@InjectView(R.id.item_mine_wallet_day)TextView item_mine_wallet_day;
		
		public static WalletViewHolder getViewHolder(View view){
			WalletViewHolder holder = (WalletViewHolder)view.getTag();
			if(view.getTag() == null){
				holder = new WalletViewHolder();
				ButterKnife.inject(holder, view);
			}
			return holder;
		}
	}
	
}
