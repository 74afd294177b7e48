/*
 * Square-notice page shown inside the system-notice pager. It offers four tappable entries, and
 * tapping one opens an FmNoticeItemFragment built with a number specific to that entry. Views and
 * click routing come from ButterKnife.inject in initView. The title bar and bottom bar are both
 * turned off for this page.
 */
package com.teldefen.android.dingdang.fragments.friend;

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

public class FmSystemSquareMessage extends BaseFragment{
	
	@InjectView(R.id.tv_system_friend_flag) TextView tv_system_friend_flag;
	@InjectView(R.id.tv_system_friend_speach) TextView tv_system_friend_speach;
	@InjectView(R.id.tv_system_friend_bell) TextView tv_system_friend_bell;
	@InjectView(R.id.tv_system_friend_heart) TextView tv_system_friend_heart;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout params are not resolved
		// against the pager container.
		View view = inflater.inflate(R.layout.fragment_notice_square, null);
		initView(view);
		return view;
	}
	
	private void initView(final View v) {
		ButterKnife.inject(this, v);
	}
	
	@OnClick({R.id.tv_system_friend_flag,R.id.tv_system_friend_speach,R.id.tv_system_friend_bell,R.id.tv_system_friend_heart})
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.tv_system_friend_bell:
			mMainActivity.showFragment(new FmNoticeItemFragment(4));
			break;
		case R.id.tv_system_friend_heart:
			mMainActivity.showFragment(new FmNoticeItemFragment(5));
			break;
		case R.id.tv_system_friend_speach:
			mMainActivity.showFragment(new FmNoticeItemFragment(6));
			break;
		case R.id.tv_system_friend_flag:
			mMainActivity.showFragment(new FmNoticeItemFragment(7));
			break;
		}
		
	}
	
	

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

}
