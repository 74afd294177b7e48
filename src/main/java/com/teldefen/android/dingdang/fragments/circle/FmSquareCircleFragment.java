/*
 * Shows a pull-to-refresh list of "square" feeds with a banner header. initView seeds the list
 * from a cached JSON response, and initData then requests a fresh feed page and the banners.
 * onSuccess chooses its branch by response type. A FeedListData replaces the list and refreshes
 * the cache, a FeedListMoreData appends to it, and a BannerListData fills the banner. Pulling down
 * reloads the first page; pulling up requests the page after the last loaded feed's tid. The
 * adapter shares mListFeed, so the list is only changed in place and then followed by
 * notifyDataSetChanged.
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
 * 
 */
public class FmSquareCircleFragment extends BaseFragment implements Client.HttpLisener, PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    private ListView mListView;

	private HotCricleAdapter adapter;
	/**
	 * This is the same instance handed to the adapter; it is never reassigned, only cleared and
	 * refilled.
	 */
	private List<Feed> mListFeed = new ArrayList<>();
    private BannerLayout mBanner;
    /**
     * Stays null until a banner response arrives. The click listener indexes into it, in the same
     * order used to build the banner urls.
     */
    private List<BannerListData.BannerImage> mBannerList;

    private ViewPager mViewPager;
    /**
     * The pager is passed on to the adapter in initView.
     */
    public FmSquareCircleFragment(ViewPager viewPager){
        mViewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_circle, null);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        ButterKnife.inject(this, rootView);
        mListView = mPullRefreshListView.getRefreshableView();

        View headView = LayoutInflater.from(mMainActivity).inflate(R.layout.bannerlayout,null);
        mBanner = (BannerLayout) headView.findViewById(R.id.banner);
        // Hidden until a banner response with at least one image arrives.
        mBanner.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // The height is width / 6.25 * 2, which truncates. For example, a width of 1080 gives
        // 172.8 * 2 = 345.6, so the height is 345.
        layoutParams.height = (int) (Utils.getWindowWidth(mMainActivity)/6.25*2);
        mBanner.setLayoutParams(layoutParams);

        mBanner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only type 1 does something, opening the banner's link in a web view fragment;
                // any other type is ignored.
                BannerListData.BannerImage bannerImage = mBannerList.get(position);
                if(bannerImage.getType() == 1){
                    mMainActivity.showFragment(new FmWebViewFragement(bannerImage.getLink(),""));
                }else if(bannerImage.getType() == 2){

                }else {

                }
            }
        });

        // Same key that onSuccess writes the latest first page to, so the list shows cached feeds
        // before the network answers.
        String hotStr = mACache.getAsString("sp_criclr_square");
        if (hotStr != null){
            Gson gson = new Gson();
            FeedListData feedlist = gson.fromJson(hotStr, FeedListData.class);
            mListFeed.addAll(feedlist.getList());
        }
        // The header is added before setAdapter, an order older ListView versions require.
        mListView.addHeaderView(headView);
        adapter = new HotCricleAdapter(mMainActivity,rootView,mListFeed,mViewPager);
        mListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(this);
    }

    @Override
	protected void initData() {
		// Asks for the first "square" page, starting from tid 0.
		FeedListData listData = new FeedListData();
        listData.setType("square");
        listData.setTid(0);
        Client.getInstance().post(listData, this);

        BannerListData bannerListData = new BannerListData();
        requestByTask(bannerListData,"",false);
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
        if(basedata instanceof FeedListData){
            // Removing the list from itself empties it but keeps the instance the adapter holds.
            mListFeed.removeAll(mListFeed);
            mListFeed.addAll(((FeedListData) basedata).getList());
            adapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            // Stores the whole response as JSON for the next initView to parse back into a
            // FeedListData.
            mACache.put("sp_criclr_square",new Gson().toJson(basedata));
        }else if(basedata instanceof FeedListMoreData){
            mListFeed.addAll(((FeedListMoreData) basedata).getList());
            adapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
        }else if(basedata instanceof BannerListData){
            BannerListData banners = (BannerListData) basedata;
            mBannerList = banners.getList();
            // An empty banner list leaves the banner hidden and its previous urls untouched.
            if(mBannerList.size() > 0){
                List<String> urls = new ArrayList<>();
                for (BannerListData.BannerImage image : mBannerList){
                    urls.add(image.getImg());
                }
                mBanner.setViewUrls(urls);
                mBanner.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // The request runs after 500 ms. The refresh indicator is stopped in onSuccess when the
        // response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRefreshData();
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pages by the tid of the last loaded feed. With an empty list there is nothing to page from.
                if (mListFeed.isEmpty()) {
                    mPullRefreshListView.onRefreshComplete();
                    return;
                }
                // The next page is keyed by the tid of the last feed currently in the list.
                FeedListMoreData feedlist = new FeedListMoreData("square", mListFeed.get(mListFeed.size()-1).getTid());
                Client.getInstance().post(feedlist, FmSquareCircleFragment.this);
            }
        }, 500);
    }

    /**
     * The response lands in the FeedListData branch of onSuccess, which replaces the list and the
     * cache.
     */
    public void getRefreshData() {
        FeedListData feedlist = new FeedListData("square");
        Client.getInstance().post(feedlist, this);
    }

    /**
     * When an AddTopicEvent is delivered, this reloads the first page.
     */
    public void onEventMainThread(FmAddTopicFragment.AddTopicEvent addEvent){
        getRefreshData();
    }
}
