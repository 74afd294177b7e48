package com.teldefen.android.dingdang.fragments.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.event.BaseEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.message.LoginEvent;
import com.teldefen.android.dingdang.fragments.message.MessageEvent;
import com.teldefen.android.dingdang.net.model.BaseData;

/**
 * 叮当圈界面
 */
public class FmDingdangCircleFragment extends BaseFragment implements
		View.OnClickListener {
	public static final int SQUARE = 2;
	public static final int CIRCLE = 1;
	private TextView id_tv_dingdang_circle_name;
	private TextView id_tv_dingdang_square_name;
	private View id_view_dingdang_square_line;
	private View id_view_dingdang_circle_line;
	private ViewPager id_viewpager_circle;
	private BaseFragment[] mFragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(inflater, mRootView, R.layout.fragment_dingdang_circle);
		initView(mRootView);
		disableBottomButton(id_btn_dingdang_circle);
		return mRootView;
	}

	private void initView(View mRootView) {
		// 标题
		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_center.setText("叮当圈");
		id_ib_title_right.setVisibility(View.VISIBLE);
		id_ib_title_right
				.setImageResource(R.drawable.img_dingdang_circle_publish);
		id_ib_title_right.setPadding(10, 10, 10, 10);
		id_ib_title_right.setOnClickListener(this);
		id_tv_dingdang_square_name = (TextView) mRootView
				.findViewById(R.id.id_tv_dingdang_square_name);
		id_tv_dingdang_square_name.setOnClickListener(this);
		id_view_dingdang_square_line = mRootView
				.findViewById(R.id.id_view_dingdang_square_line);
		id_tv_dingdang_circle_name = (TextView) mRootView
				.findViewById(R.id.id_tv_dingdang_circle_name);
		id_tv_dingdang_circle_name.setOnClickListener(this);
		id_view_dingdang_circle_line = mRootView
				.findViewById(R.id.id_view_dingdang_circle_line);

		id_viewpager_circle = (ViewPager) mRootView
				.findViewById(R.id.id_viewpager_circle);
		// Index 0 is the square page and index 1 is the circle page. updateFragmentTitle, onClick,
		// the getters and the circle_push handler all rely on this order.
		mFragments = new BaseFragment[2];
		mFragments[0] = new FmSquareFragment(include_bottom);
		mFragments[1] = new FmCircleFragment();
		// Pages are attached through the activity's FragmentManager, not this fragment's child
		// manager. The adapter hands out the instances created above.
		id_viewpager_circle.setAdapter(new MySquareCircleFragmentAdapter(
				mMainActivity.getSupportFragmentManager()));
		id_viewpager_circle
				.setOnPageChangeListener(new MyPagerChangedListener());

	}

	/**
	 * Returns null until initView has created the pages.
	 */
	public BaseFragment getSquareFragment() {
		if (mFragments == null || mFragments.length <= 0) {
			return null;
		}
		return mFragments[0];
	}

	public BaseFragment getCircleFragment() {
		if (mFragments == null || mFragments.length <= 1) {
			return null;
		}
		return mFragments[1];
	}

	/**
	 * 改变fragment标题
	 * 
	 * @param position
	 */
	private void updateFragmentTitle(int position) {
		// The selected tab and its underline get color_00a2f2 and the other tab gets color_cccccc.
		// Positions other than 0 and 1 leave both unchanged.
		if (position == 0) {
			id_tv_dingdang_square_name.setTextColor(mMainActivity
					.getResources().getColor(R.color.color_00a2f2));
			id_view_dingdang_square_line.setBackgroundColor(mMainActivity
					.getResources().getColor(R.color.color_00a2f2));

			id_tv_dingdang_circle_name.setTextColor(mMainActivity
					.getResources().getColor(R.color.color_cccccc));
			id_view_dingdang_circle_line.setBackgroundColor(mMainActivity
					.getResources().getColor(R.color.color_cccccc));

		} else if (position == 1) {
			id_tv_dingdang_square_name.setTextColor(mMainActivity
					.getResources().getColor(R.color.color_cccccc));
			id_view_dingdang_square_line.setBackgroundColor(mMainActivity
					.getResources().getColor(R.color.color_cccccc));

			id_tv_dingdang_circle_name.setTextColor(mMainActivity
					.getResources().getColor(R.color.color_00a2f2));

			id_view_dingdang_circle_line.setBackgroundColor(mMainActivity
					.getResources().getColor(R.color.color_00a2f2));
		}
	}

	@Override
	public void refreshData(boolean sync) {
		super.refreshData(sync);
		disableBottomButton(id_btn_dingdang_circle);
		// The refresh reaches both pages. The null check covers calls that arrive before initView
		// has built the array.
		for (int i = 0; mFragments != null && i < mFragments.length; i++) {
			BaseFragment mBaseFragment = mFragments[i];
			if (mBaseFragment != null) {
				mBaseFragment.refreshData(sync);
			}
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
		public void onPageSelected(int position) {
			// Tab colors follow every page change, whether from a swipe or from a tap on a tab
			// title.
			updateFragmentTitle(position);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ib_title_right:
			// isLogin(true) gates the publish screen, so only logged-in users reach it.
			if (isLogin(true)) {
				// 判断用户是否登录
				mMainActivity.showFragment(new FmInfoPublishFragment());
			}
			break;
		case R.id.id_tv_dingdang_square_name:
			id_viewpager_circle.setCurrentItem(0, true);
			break;
		case R.id.id_tv_dingdang_circle_name:
			id_viewpager_circle.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean enableBottomBar() {
		return true;
	}

	class MySquareCircleFragmentAdapter extends FragmentPagerAdapter {

		public MySquareCircleFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions must stay below mFragments.length. The count is 0 until initView has built
			// the array.
			return mFragments != null ? mFragments[position] : null;
		}

		@Override
		public int getCount() {
			return mFragments != null ? mFragments.length : 0;
		}

	}

	@Override
	public void onSuccess(BaseData data) {

	}

	@Override
	public void onFail(BaseData data) {

	}

	/*
	 * 登录结果，需要刷新
	 */
	@Override
	public void onEventMainThread(BaseEvent baseEvent) {
		super.onEventMainThread(baseEvent);
		if (baseEvent instanceof LoginEvent) {
			LoginEvent event = (LoginEvent) baseEvent;
			// The login event's own flag is passed on as the sync argument.
			refreshData(event.isReflash());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume refreshes the unread badge on the bottom bar.
		DDApplication.getInstance().mMainActivity
				.updateUnreadLabel(id_iv_bottom_message_prompt);
	}

	/**
	 * getMsg() must not be null, since every branch calls equals on it. "circle_push" switches to
	 * the circle page at index 1.
	 */
	public void onEventMainThread(MessageEvent baseEvent) {
		if (!baseEvent.getMsg().equals("new_msg")) {
			if (baseEvent.getMsg().equals("friend_push")) {
				id_iv_bottom_friend_prompt.setVisibility(View.VISIBLE);
			} else if (baseEvent.getMsg().equals("circle_push")) {
				// 切换到叮当圈页
				id_viewpager_circle.setCurrentItem(1, true);
			}

		}
		if (baseEvent.getMsg().equals("new_msg")) {
			// 更新bottom messageLabel
			DDApplication.getInstance().mMainActivity
					.updateUnreadLabel(id_iv_bottom_message_prompt);
		} else if (baseEvent.getMsg().equals("friend_push")) {
			id_iv_bottom_friend_prompt.setVisibility(View.VISIBLE);
		}
	}
}
