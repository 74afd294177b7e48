/*
 * Shows a swipeable guide built from four images, with a row of dots marking the current page. The
 * pager adapter builds each page from the image array, and only the last page shows a bottom
 * button. That button and the tv_guid_into text both leave the guide: when opened from splash they
 * replace the history with the login screen, and for any other origin they pop the back stack.
 * curFromInt, set through setFromInt before display, picks between the two exits, and only the
 * last-page exit from splash records that the guide was seen.
 */
package com.teldefen.android.dingdang.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.teldefen.android.dingdang.tools.Utils;

public class FmGuideFragment extends BaseFragment implements View.OnClickListener {
	/** Opened from the splash screen or from settings */
	public static final int FROM_INT_SPLASH = 0;
	/**
	 * Any value other than FROM_INT_SPLASH passed to setFromInt selects the back-stack exit.
	 */
	public static int FROM_INT_SET = 1;

	private ViewPager mViewPager;

	/**
	 * Filled in onCreateView; its length sets both the page count and the number of dots.
	 */
	private int[] resId;
	private LinearLayout id_picture_preview_indicater;
	private TextView tv_guid_into;
	/**
	 * Where the guide was opened from
	 */
	private int curFromInt = FROM_INT_SPLASH;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		// Four entries give four pages, indexed 0 to 3.
		resId = new int[]{R.drawable.welcome_1,R.drawable.welcome_2,R.drawable.welcome_3,R.drawable.welcome_4};
		mViewPager = (ViewPager) view.findViewById(R.id.guidePages);
		id_picture_preview_indicater = (LinearLayout) view.findViewById(R.id.id_picture_preview_indicater);
		tv_guid_into = (TextView) view.findViewById(R.id.tv_guid_into);
		tv_guid_into.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				initBottomIndicater(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) {


			}
		});

		// init first page
		mViewPager.setCurrentItem(0);
		// The dots for page 0 are drawn before any adapter exists, because the indicator needs
		// only resId.
		initBottomIndicater(0);
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// initData runs on every start, not only on the first one.
		initData();
	}
	
	@Override
	protected boolean enableTitleBar() {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guid_into:
			if (curFromInt == FROM_INT_SPLASH) {
				mMainActivity.showFragmentClearHisFragment(new FmMainLoginFragment(), false);
			} else {
				FmGuideFragment.this.getFragmentManager().popBackStackImmediate();
			}
			break;
		default:
			break;
		}
	}

	public void setFromInt(int fromInt) {
		curFromInt = fromInt;
	}

	@Override
	protected void initData() {
		// A new adapter resets the pager, so the current item is saved first and restored without
		// animation, and then the dots are redrawn to match.
		int curItem = mViewPager.getCurrentItem();
		mViewPager.setAdapter(new MyAdapter());
		mViewPager.setCurrentItem(curItem, false);
		initBottomIndicater(curItem);
	}
	
	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	private class MyAdapter extends PagerAdapter{
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh. With four images, positions 0 to 2 hide the bottom
			// layout, and position 3 shows it with the exit listener.
			View view = LayoutInflater.from(mMainActivity)
					.inflate(R.layout.item_fragment_guide, null);
			ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			imageView1.setImageResource(resId[position]);
			if (position == resId.length - 1) {
				view.findViewById(R.id.linearLayoutBottom).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.linearLayoutBottom).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (curFromInt == FROM_INT_SPLASH) {
								mMainActivity.showFragmentClearHisFragment(new FmMainLoginFragment(), false);
								// The guide-seen flag is stored only on this path from splash.
								SettingPreferences.setGuide(mMainActivity, true);
							} else {
								FmGuideFragment.this.getFragmentManager().popBackStackImmediate();
							}
						}
					});
			}else {
				view.findViewById(R.id.linearLayoutBottom).setVisibility(
						View.GONE);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the exact view that instantiateItem returned; isViewFromObject matches pages
			// by identity.
			container.removeView((View) object);
		}
		@Override
		public int getCount() {
			return resId.length;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Rebuilds the page indicator dots, highlighting the current page
	 */
	private void initBottomIndicater(int position) {
		// Clearing first keeps the number of dots equal to resId.length across repeated calls.
		id_picture_preview_indicater.removeAllViews();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int rightMargin = Utils.dip2px(mMainActivity, 9);
		// One dot per image, blue at the current position and gray elsewhere, so position 2 of 4
		// gives gray, gray, blue, gray. Every dot shares the same LayoutParams object with a 9 dip
		// right margin.
		for (int i = 0; resId != null && i < resId.length; i++) {
			ImageView iv_picture_preview_indicater = new ImageView(
					mMainActivity);
			if (i == position) {
				iv_picture_preview_indicater
						.setImageResource(R.drawable.dot_guide_blue);
			} else {
				iv_picture_preview_indicater
						.setImageResource(R.drawable.dot_guide_gray);
			}
			param.rightMargin = rightMargin;
			id_picture_preview_indicater.addView(
					iv_picture_preview_indicater, param);
		}
	}
	
}
