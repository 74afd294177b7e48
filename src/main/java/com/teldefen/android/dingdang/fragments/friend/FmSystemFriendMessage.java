/*
 * Shows a panel of three friend-related notice entries and opens FmNoticeItemFragment for the one
 * tapped, with type 2, 3 or 1. It shows neither a title bar nor a bottom bar.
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

public class FmSystemFriendMessage extends BaseFragment {
	@InjectView(R.id.tv_system_friend_add_btn)
	TextView tv_system_friend_add_btn;
	@InjectView(R.id.tv_system_friend_eyeglasses)
	TextView tv_system_friend_eyeglasses;
	@InjectView(R.id.tv_system_friend_friends)
	TextView tv_system_friend_friends;

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// super.onCreateView is skipped, so the inflated layout is the whole fragment view rather
		// than being passed to setContentView as in the titled fragments.
		View view = inflater.inflate(R.layout.fragment_notice_friend, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		ButterKnife.inject(this, view);
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@OnClick({ R.id.tv_system_friend_eyeglasses,
		R.id.tv_system_friend_add_btn, R.id.tv_system_friend_friends })
	public void onClick(View view) {
		// The codes match the titles FmNoticeItemFragment sets: 2 for recommended me, 3 for
		// invited me, and 1 for followed me.
		switch (view.getId()) {
		
		case R.id.tv_system_friend_eyeglasses://推荐了我
			mMainActivity.showFragment(new FmNoticeItemFragment(2));
			break;
		case R.id.tv_system_friend_add_btn://邀请我的
			mMainActivity.showFragment(new FmNoticeItemFragment(3));
			break;
		case R.id.tv_system_friend_friends://关注了我
			mMainActivity.showFragment(new FmNoticeItemFragment(1));
			break;


		}
	}

}
