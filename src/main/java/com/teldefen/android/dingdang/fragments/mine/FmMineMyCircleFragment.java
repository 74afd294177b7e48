/*
 * Shows the user's own posts, titled "my posts", in a pull-to-refresh list. initView wraps the
 * inner ListView with a HotCricleAdapter over mListFeed. initData posts a MyFeedListData request
 * for the first 20 items through Client. onSuccess puts the returned feeds into that same list,
 * refreshes the adapter and ends the refresh spinner. Both pull directions reload through initData
 * after a 500 ms delay on mHandler.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.HotCricleAdapter;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.Feed;
import com.teldefen.android.dingdang.net.model.MyFeedListData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmMineMyCircleFragment extends BaseFragment implements Client.HttpLisener, PullToRefreshBase.OnRefreshListener2<ListView>{


	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private HotCricleAdapter adapter;
	/**
	 * The adapter holds this very list object, so the list must be changed in place, never
	 * reassigned, for notifyDataSetChanged to show new data.
	 */
	private List<Feed> mListFeed = new ArrayList<Feed>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootvView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootvView, R.layout.fragment_hot_circle);
		initView(rootvView);
		return rootvView;
	}

	private void initView(View view) {
		ButterKnife.inject(this, view);
		id_tv_title_center.setText("我的动态");
		mListView = mPullRefreshListView.getRefreshableView();
		adapter = new HotCricleAdapter(mMainActivity, view, mListFeed, null);
		mListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(this);

	}

	@Override
	protected void initData() {
		MyFeedListData listData = new MyFeedListData();
		// Limit 20 and skip 0 are fixed, so every call asks for the same first page.
		listData.setLimit(20);
		listData.setSkip(0);
		Client.getInstance().post(listData, this);
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}
	
	@Override
	protected boolean enableBottomBar() {
		return false;
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		Log.e("dingdang","asdas");
		if (basedata instanceof MyFeedListData) {	
		// removeAll with the list itself empties it, so each response replaces the rows. For
		// example, 20 old feeds plus a 20-item reply leaves 20 rows, not 40.
		mListFeed.removeAll(mListFeed);
		mListFeed.addAll(((MyFeedListData)basedata).getList());
		adapter.notifyDataSetChanged();
		mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// reset runs after super.onDestroy and nulls mPullRefreshListView.
		ButterKnife.reset(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The request runs 500 ms after the gesture, on mHandler: my posts are loaded again as
		// initData loads them.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}, 500);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pull-up loads my posts again too.
				initData();
			}
		}, 500);

	}
}
