/*
 * Screen titled "bind phone number", with the title bar shown and the bottom bar hidden. Its
 * single button opens FmMineBindingPhoneFragment through mMainActivity.showFragment, a new
 * instance per tap.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;

public class FmMineUnBindMobileFragment extends BaseFragment{

	@InjectView(R.id.bt_mine_moblie_bind)
	Button bt_mine_moblie_bind;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootvView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootvView, R.layout.fragment_mine_mobile_unbind);
		initView(rootvView);
		return rootvView;
	}

	private void initView(View view) {
		// The title view is set before inject, which works because it is not one of the fields
		// this class's injector binds.
		id_tv_title_center.setText("绑定手机号");
		ButterKnife.inject(this,view);
	}

	@OnClick(R.id.bt_mine_moblie_bind)
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.bt_mine_moblie_bind:
			mMainActivity.showFragment(new FmMineBindingPhoneFragment());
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
	
	@Override
	public void onDestroy() {
		// Here reset runs before super.onDestroy, clearing the button field.
		ButterKnife.reset(this);
		super.onDestroy();
	}
}
