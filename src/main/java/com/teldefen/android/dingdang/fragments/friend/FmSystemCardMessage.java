/*
 * Shows a panel of four notice categories and opens FmNoticeItemFragment for the one tapped, with
 * type 10, 11, 9 or 8. Neither a title bar nor a bottom bar is shown.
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

public class FmSystemCardMessage extends BaseFragment  {
	@InjectView(R.id.tv_system_praise_friend_emoticon)
	TextView tv_system_praise_friend_emoticon;// 好友印象赞
	@InjectView(R.id.tv_system_friend_tag)
	TextView tv_system_friend_tag;// 行业标签赞
	@InjectView(R.id.tv_system_friend_emoticon)
	TextView tv_system_friend_emoticon;// 好友印象

	@InjectView(R.id.tv_system_friend_credit_card)
	TextView tv_system_friend_credit_card;// 访客

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// super.onCreateView is not called here. The inflated layout is the whole fragment view,
		// unlike the titled fragments that pass their layout to setContentView.
		View view = inflater.inflate(R.layout.fragment_notice_card, null);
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

	@OnClick({ R.id.tv_system_praise_friend_emoticon, R.id.tv_system_friend_tag,
			R.id.tv_system_friend_emoticon, R.id.tv_system_friend_credit_card })
	public void onClick(View view) {
		// Each id maps to the FmNoticeItemFragment type whose title matches the field's comment:
		// friend impression praise is 10, industry tag praise 11, friend impressions 9, and
		// visitors 8.
		switch (view.getId()) {
		case R.id.tv_system_praise_friend_emoticon:
			mMainActivity.showFragment(new FmNoticeItemFragment(10));
			break;
		case R.id.tv_system_friend_tag:
			mMainActivity.showFragment(new FmNoticeItemFragment(11));
			break;
		case R.id.tv_system_friend_emoticon:
			mMainActivity.showFragment(new FmNoticeItemFragment(9));
			break;
		case R.id.tv_system_friend_credit_card:
			mMainActivity.showFragment(new FmNoticeItemFragment(8));
			break;

		}
	}

}
