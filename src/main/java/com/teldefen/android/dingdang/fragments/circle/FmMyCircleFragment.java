/*
 * Shows the circle feed in a pull-to-refresh list, following the same flow as the hot circle list
 * but without a banner. initView fills the list from cached JSON under its own key and attaches
 * the adapter, and initData asks for the first page. onSuccess replaces the list with a full page
 * and caches it, or appends a further page. Pulling down, or an AddTopicEvent, reloads the first
 * page through getRefreshData; pulling up asks for the page after the last shown feed.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.teldefen.android.dingdang.net.model.FeedListData;
import com.teldefen.android.dingdang.net.model.FeedListMoreData;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmMyCircleFragment extends BaseFragment implements
		Client.HttpLisener, PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	private ListView mListView;
	/**
	 * Backing list handed to the adapter; it is only changed in place and never reassigned.
	 */
	private List<Feed> mListFeed = new ArrayList<Feed>();
	private HotCricleAdapter adapter;
	private ViewPager mViewPager;

	public FmMyCircleFragment(ViewPager viewPager) {
		this.mViewPager = viewPager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hot_circle, null);
		initView(rootView);
		return rootView;
	}

	private void initView(View view) {
		ButterKnife.inject(this, view);
		// 缓存
		String hotStr = mACache.getAsString("sp_criclr_my");
		// The cache is read before the adapter is built, so cached feeds are in the list when it
		// is first drawn.
		if (hotStr != null) {
			Gson gson = new Gson();
			FeedListData feedlist = gson.fromJson(hotStr, FeedListData.class);
			mListFeed.addAll(feedlist.getList());
		}
		
		mListView = mPullRefreshListView.getRefreshableView();
		adapter = new HotCricleAdapter(mMainActivity, view, mListFeed,
				mViewPager);
		mListView.setAdapter(adapter);

		mPullRefreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		FeedListData listData = new FeedListData();
		listData.setType("circle");
		listData.setTid(0);
		Client.getInstance().post(listData, this);
	}

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof FeedListData) {
			// Emptying the list in place keeps the list object handed to the adapter; the full
			// page then replaces all rows and is cached under sp_criclr_my.
			mListFeed.removeAll(mListFeed);
			mListFeed.addAll(((FeedListData) basedata).getList());
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			// 缓存
			mACache.put("sp_criclr_my", new Gson().toJson(basedata));
		} else if (basedata instanceof FeedListMoreData) {
			// Further pages are appended and not cached.
			mListFeed.addAll(((FeedListMoreData) basedata).getList());
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the bound list view field after the base teardown.
		ButterKnife.reset(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Delayed 500 ms on mHandler, then reloads the first page.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getRefreshData();
			}
		}, 500);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// No feeds means no last tid to page from, so the pull indicator closes and no
				// request is sent.
				if (mListFeed.isEmpty()) {
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				// Uses the tid of the last shown feed; the reply is appended in onSuccess.
				FeedListMoreData feedlist = new FeedListMoreData("circle",
						mListFeed.get(mListFeed.size() - 1).getTid());
				Client.getInstance().post(feedlist, FmMyCircleFragment.this);
			}
		}, 500);
	}

	/** 获取刷新后的数据 */
	public void getRefreshData() {
		// Posts a first-page request for the circle feed; this fragment receives the reply in
		// onSuccess.
		FeedListData feedlist = new FeedListData("circle");
		Client.getInstance().post(feedlist, this);
	}
	
	/** 添加帖子刷新 */
	public void onEventMainThread(FmAddTopicFragment.AddTopicEvent addEvent) {
		// A new topic was added, so the first page is fetched again to show it.
		getRefreshData();
	}
}
