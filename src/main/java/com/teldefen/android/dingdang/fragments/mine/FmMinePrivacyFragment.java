/*
 * Privacy menu screen titled "privacy", with the title bar shown and the bottom bar hidden. Each
 * of its three rows opens its own sub-screen through mMainActivity.showFragment, creating a fresh
 * fragment on every tap.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;

public class FmMinePrivacyFragment extends BaseFragment{

	@InjectView(R.id.tv_mine_mine_blacklist)
	TextView tv_mine_mine_blacklist;
	@InjectView(R.id.tv_mine_mine_so)
	TextView tv_mine_mine_so;
	@InjectView(R.id.tv_mine_mine_group_condition)
	TextView tv_mine_mine_group_condition;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootvView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootvView, R.layout.fragment_mine_privacy);
		initView(rootvView);
		return rootvView;
	}
	
	/**
	 * The rows respond to taps only after inject has attached their listeners.
	 */
	private void initView(View view){
		ButterKnife.inject(this, view);
		id_tv_title_center.setText("隐私");
	}
	
	/**
	 * One handler serves all three ids and switches on the tapped view's id.
	 * tv_mine_mine_blacklist opens FmMineBlackFragment, tv_mine_mine_so opens
	 * FmMinePrivacySoFragment, and tv_mine_mine_group_condition opens FmGroupConditionFragment.
	 */
	@OnClick({R.id.tv_mine_mine_blacklist,R.id.tv_mine_mine_so,R.id.tv_mine_mine_group_condition})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.tv_mine_mine_blacklist:
			mMainActivity.showFragment(new FmMineBlackFragment());
			break;
		case R.id.tv_mine_mine_so:
			mMainActivity.showFragment(new FmMinePrivacySoFragment());
			break;
		case R.id.tv_mine_mine_group_condition:
			mMainActivity.showFragment(new FmGroupConditionFragment());
			break;
			
		// Any other id does nothing, since only these three views are wired to this method.
		default:
			break;
		}
	}
	
	@Override
	protected boolean enableTitleBar() {
		return true;
	}
	
	@Override
	protected boolean enableBottomBar() {
		return false;
	}
}
