/*
 * Shows three notice pages (friend, square, card) in a ViewPager, with a header row and indicator
 * image for each. Clicking a row and swiping both end in setSelect, which colours the matching
 * indicator blue and moves the pager to that page. The adapter creates the three child fragments
 * on first request and caches them in mFragments by position. onCreateView must run initView
 * before initEvents, because initEvents uses the row fields that initView assigns.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmSystemNoticeFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Cache of page fragments keyed by pager position 0 to 2. getItem fills it on first request,
	 * so each position then reuses one instance.
	 */
	private HashMap<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>();
	
	/**
	 * Set by ButterKnife.inject in initView. The rows and indicators below are looked up by hand
	 * with findViewById after that.
	 */
	@InjectView(R.id.id_viewpager_system) ViewPager mViewPager;
	private List<View> mViews = new ArrayList<View>();

	private LinearLayout llFriendmessage;
	private LinearLayout llSquaremessage;
	private LinearLayout llCardmessage;
	
	
	private ImageView ivFriendmessage;
	private ImageView ivSquaremessage;
	private ImageView ivCardmessage;

	private PagerAdapter mAdapter;
	private Context mContext;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_system);
		view.setOnTouchListener(this);
		// Order matters: initEvents dereferences the row fields that initView assigns and would
		// throw NullPointerException if it ran first.
		initView(view);
		initEvents(view);
		return view;
	}

	private void initEvents(final View view) {
		llFriendmessage.setOnClickListener(this);
		llSquaremessage.setOnClickListener(this);
		llCardmessage.setOnClickListener(this);
		
	}

	private void initView(View view) {
		// Injection has to happen before the adapter is attached below, because mViewPager is null
		// until this call.
		ButterKnife.inject(this, view);
		id_btn_title_left.setVisibility(View.VISIBLE);
		id_tv_title_center.setText("系统消息");
		llFriendmessage = (LinearLayout) view.findViewById(R.id.id_ll_system_friendmessage);
		llSquaremessage = (LinearLayout) view.findViewById(R.id.id_ll_system_squaremessage);
		llCardmessage = (LinearLayout) view.findViewById(R.id.id_ll_system_cardmessage);
		ivFriendmessage = (ImageView) view.findViewById(R.id.id_iv_system_friendmessage);
		ivSquaremessage = (ImageView) view.findViewById(R.id.id_iv_system_squaremessage);
		ivCardmessage = (ImageView) view.findViewById(R.id.id_iv_system_cardmessage);
		
		// The child fragment manager keeps the page fragments scoped to this fragment rather than
		// to the hosting activity.
		MySystemFragmentAdapter mPagerAdapter = new MySystemFragmentAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyPagerChangedListener());
		
		// A limit of 3 on each side covers every page when there are only 3, so pages stay alive
		// once created instead of being destroyed while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mPagerAdapter.notifyDataSetChanged();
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
	public void onClick(View v) {
		// All indicators are cleared before one is set, so at most one shows blue. A click on any
		// other id clears all three and selects none.
		resetImages();
		switch (v.getId()) {
		case R.id.id_ll_system_friendmessage:
			setSelect(0);
			break;
		case R.id.id_ll_system_squaremessage:
			setSelect(1);
			break;
		case R.id.id_ll_system_cardmessage:
			setSelect(2);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Needs mMainActivity from BaseFragment to read colours, so it only works while the fragment
	 * is attached.
	 */
	private void resetImages() {
		
		ivCardmessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
		ivFriendmessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
		ivSquaremessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
	}
	
	/**
	 * Index 0 is friend, 1 is square and 2 is card; any other value does nothing. When the page
	 * actually changes, setCurrentItem fires onPageSelected, which calls back here with the same
	 * index. That second setCurrentItem hits the current page, so no further callback follows and
	 * the indicators end in the same state.
	 */
	private void setSelect(int i) {
		switch (i) {
		case 0:
			ivFriendmessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.blue));
			ivSquaremessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
			ivCardmessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
			mViewPager.setCurrentItem(0);
			break;
		case 1:
			ivSquaremessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
			ivSquaremessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.blue));
			ivCardmessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
			mViewPager.setCurrentItem(1);
			break;
		case 2:
			ivCardmessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
			ivSquaremessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.detail_bgColor));
			ivCardmessage.setBackgroundColor(mMainActivity.getResources().getColor(R.color.blue));
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Page adapter for the three notice pages. Fragments come from the shared mFragments cache, so
	 * a page asked for again gets the same instance.
	 */
	class MySystemFragmentAdapter extends FragmentPagerAdapter {
		public MySystemFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		
		 public Object instantiateItem(ViewGroup container, int position) {
	        return super.instantiateItem(container, position);
	    }
		 public void startUpdate(ViewGroup container) {
	        super.startUpdate(container);
	    }
		
	    /**
	     * POSITION_NONE tells the pager that every existing page is gone whenever
	     * notifyDataSetChanged runs, so it rebuilds all of them.
	     */
	    public int getItemPosition(Object object) {
	        return POSITION_NONE;
	    }
	        
		@Override
		public int getCount() {
			// Fixed at three pages, matching the cases in getItem and setSelect.
			return 3;
		}
		@Override
		public Fragment getItem(int position) {
			Log.e("dingdang", "mFragments   "+position);
			// The cache is checked first. A position outside 0 to 2 falls to default and returns
			// whatever the map holds for it, which is null because nothing is ever stored there.
			Fragment Fragment = mFragments.get(position);
			switch (position) {
			case 0:	
				if (Fragment == null) {  
		            Fragment = new FmSystemFriendMessage();  
		            mFragments.put(position, Fragment);  
		        } 
				
				break;
			case 1:	
				if (Fragment == null) {
					Fragment = new FmSystemSquareMessage();
					mFragments.put(position, Fragment);	
				}
				
				break;
			case 2:
				if (Fragment == null) {
					Fragment = new FmSystemCardMessage();
					mFragments.put(position, Fragment);	
				}
				
				break;
			default:
				break;
			}
			return Fragment;
		}
	}
	
	class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}
		@Override
		public void onPageSelected(int index) {
			// Swipes reach the same indicator update as header clicks. resetImages is repeated
			// inside setSelect's own recolouring, so the extra call changes nothing.
			resetImages();
			setSelect(index);
		}
	}

}
