/*
 * Shows the wallet screen: a full-window scroll view holding a histogram, a month strip and a
 * horizontally scrolling month list. onCreateView inflates the layout and hands it to initView,
 * which binds the fields through ButterKnife before touching any of them, then sizes and fills the
 * widgets. The fragment turns off the shared title and bottom bars.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.MineWalletMonthAdapter;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.tools.DateUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DScrollView;
import com.teldefen.android.dingdang.widget.HistogramView;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.teldefen.android.dingdang.widget.HorizontallMonthView;

import java.util.Arrays;

import org.apache.http.Header;

public class FmMineWalletFragment extends BaseFragment implements Client.HttpLisener{
	@InjectView(R.id.hm)
	HorizontallMonthView hm;
	private MineWalletMonthAdapter mMonthAdapter;
	@InjectView(R.id.hv_mine_wallet)
	HistogramView hv_mine_wallet;
	@InjectView(R.id.id_sl_mine_walleta)
	DScrollView id_sl_mine_walleta;
	@InjectView(R.id.id_hl_mine_wallet_month)
	HorizontalListView id_hl_mine_wallet_month;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML root's layout params are not resolved against
		// container; initView then sets the scroll view's size explicitly.
		View fm = inflater.inflate(R.layout.fragment_mine_walleta, null);
		
		initView(fm);
		return fm;
	}
	
	private void initView(View fm){
		// Must run first: the four annotated fields stay null until injection.
		ButterKnife.inject(this, fm);
		// Stretches the scroll view to the window's width and height, both taken from the hosting
		// activity.
		ViewGroup.LayoutParams para = id_sl_mine_walleta.getLayoutParams();
		para.width = Utils.getWindowWidth(mMainActivity);
		para.height = Utils.getWindowHeight(mMainActivity);
		id_sl_mine_walleta.setLayoutParams(para);
		
		hv_mine_wallet.setHistogramWidth(20);
		hv_mine_wallet.setData(10, 20, 30);

		
		String[] array = DateUtils.getStrMonths();
		// The adapter is kept in a field so the click listener below can update it.
		mMonthAdapter = new MineWalletMonthAdapter(DDApplication.getInstance(), Arrays.asList(array),3);
		id_hl_mine_wallet_month.setAdapter(mMonthAdapter);
		id_hl_mine_wallet_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped month as current in the adapter; position is the index into the
				// month array.
				mMonthAdapter.setCurrent(position);
			}
		});
		hm.setViews();
	}
	
	private void init() {
		
		 
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@OnClick({})
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof CardInfoData) {

		} else {

		}
	}
}
