/*
 * Shows an empty screen titled as the points mall, with the title bar on and the bottom bar off,
 * and ignores all request callbacks.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;

/**
 * 个人中心-等级-我的积分点击-积分商城 Fragment 
 *
 */
public class FmPointsMallFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		setContentView(inflater, rootView, R.layout.fragment_points_mall);
		
		init(rootView);
		
		return rootView;
	}
	
	/**
	 * Only sets the title; rootView is not used.
	 */
	private void init(View rootView) {
		//设置标题
		id_tv_title_center.setText(R.string.s_tv_sign_point_mall_title);
	}

	@Override
	public void onSuccess(BaseData obj) {

	}

	@Override
	public void onFail(BaseData obj) {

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
