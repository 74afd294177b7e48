/*
 * Shows the hot circle feed in a pull-to-refresh list with a banner header above it. initView
 * binds the views, builds the banner header, fills the feed list from cached JSON and attaches the
 * adapter, while initData asks for the first feed page and for the banners. Every reply comes back
 * to onSuccess, which tells them apart by class: a full page replaces the list and is cached, a
 * further page is appended, and banners fill the header. Pulling down reloads the first page;
 * pulling up asks for the page after the last shown feed.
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
import com.teldefen.android.dingdang.fragments.FmWebViewFragement;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BannerListData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.Feed;
import com.teldefen.android.dingdang.net.model.FeedListData;
import com.teldefen.android.dingdang.net.model.FeedListMoreData;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.BannerLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 热门圈子
 */
public class FmHotCircleFragment extends BaseFragment implements
		Client.HttpLisener, PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	private ListView mListView;
	/**
	 * Backing list handed to the adapter; it is only changed in place and never reassigned.
	 */
	private List<Feed> mListFeed = new ArrayList<Feed>();
	private HotCricleAdapter adapter;
	/**
	 * Null until a banner reply arrives; its order matches the URLs given to the banner, so a
	 * click position indexes it directly.
	 */
	private List<BannerListData.BannerImage> mBannerList;
	
	private BannerLayout mBanner;
	private ViewPager mViewPager;

	public FmHotCircleFragment(ViewPager viewPager) {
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

		mListView = mPullRefreshListView.getRefreshableView();
		View headView = LayoutInflater.from(mMainActivity).inflate(
				R.layout.bannerlayout, null);
		mBanner = (BannerLayout) headView.findViewById(R.id.banner);
		mBanner.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
		// For a 1080 px wide screen: 1080 / 6.25 * 2 = 345.6, cut to 345 px high.
		layoutParams.height = (int) (Utils.getWindowWidth(mMainActivity) / 6.25 * 2);
		mBanner.setLayoutParams(layoutParams);
		// The header is added before setAdapter, since older ListView releases refuse headers
		// added once an adapter is set.
		mListView.addHeaderView(headView);
		mBanner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {

			@Override
			public void onItemClick(int position) {
				BannerListData.BannerImage bannerImage = mBannerList.get(position);
				// Type 1 opens the banner's link in a web view fragment.
				if(bannerImage.getType() == 1){
					mMainActivity.showFragment(new FmWebViewFragement(bannerImage.getLink(), ""));
				}else if(bannerImage.getType() == 2){
					
				}else if(bannerImage.getType() ==3){
					
				}
			}
		});
		
		
		
		// 缓存
		String hotStr = mACache.getAsString("sp_criclr_hot");
		// Feeds cached by the last full load are put in the list before the adapter is built, so
		// they show before the network answers.
		if(hotStr!=null){
			Gson gson=new Gson();
			FeedListData feedlist=gson.fromJson(hotStr, FeedListData.class);
			mListFeed.addAll(feedlist.getList());
		}
		adapter = new HotCricleAdapter(mMainActivity, view, mListFeed, mViewPager);
		mListView.setAdapter(adapter);

		mPullRefreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		FeedListData listData = new FeedListData();
		listData.setType("hot");
		listData.setTid(0);
		// Feeds and banners go out as two separate requests; onSuccess tells the replies apart by
		// class.
		Client.getInstance().post(listData, this);
		
		BannerListData bannerListData = new BannerListData();
		requestByTask(bannerListData, "", false);
		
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
		dismissProgressDialog();
		if (basedata instanceof FeedListData) {
			// Removing every element of the list from itself empties it, so a full page replaces
			// all rows.
			mListFeed.removeAll(mListFeed);
			mListFeed.addAll(((FeedListData) basedata).getList());
			adapter.notifyDataSetChanged();
			// Only full pages are written to the cache below; appended pages are not, so a restart
			// shows just the first page again.
			mPullRefreshListView.onRefreshComplete();
			// 缓存
			mACache.put("sp_criclr_hot", new Gson().toJson(basedata));
		} else if (basedata instanceof FeedListMoreData) {
			// A further page is appended after the current feeds.
			mListFeed.addAll(((FeedListMoreData) basedata).getList());
			adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		} else if(basedata instanceof BannerListData) {
			BannerListData banners = (BannerListData)basedata;
			mBannerList = banners.getList();
			// With an empty banner list the header stays hidden.
			if(mBannerList.size()>0){
				List<String> urls = new ArrayList<String>();
				for(BannerListData.BannerImage b:mBannerList){
					urls.add(b.getImg());
				}
				mBanner.setViewUrls(urls);
				mBanner.setVisibility(View.VISIBLE);
			}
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
		// The request is posted 500 ms later on mHandler; its reply goes through onSuccess, which
		// replaces the list.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				FeedListData feedlist = new FeedListData("hot");
				Client.getInstance().post(feedlist, FmHotCircleFragment.this);
			}
		}, 500);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With no feeds there is no last tid to page from, so the pull indicator closes at
				// once and nothing is sent.
				if (mListFeed.isEmpty()) {
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				// The request carries the tid of the last shown feed; its reply is appended in
				// onSuccess.
				FeedListMoreData feedlist = new FeedListMoreData("hot",
						mListFeed.get(mListFeed.size() - 1).getTid());
				Client.getInstance().post(feedlist, FmHotCircleFragment.this);
			}
		}, 500);
	}
}
