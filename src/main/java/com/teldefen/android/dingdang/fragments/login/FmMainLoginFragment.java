/*
 * Hosts the login screen: a ViewPager of three pages, plus an image that animates as the soft
 * keyboard shows and hides. initView binds the views, builds the page list (register at 0, common
 * login at 1, forgot password at 2), and hands the same pager to each page so the pages can switch
 * among themselves; it opens on login. The image's width, read after layout, gives the animation
 * bounds. showKeyword keeps a repeated keyboard state from rerunning its animation.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.DDAnimation;
import com.teldefen.android.dingdang.widget.MKeyboardLayout;

import java.util.ArrayList;

public class FmMainLoginFragment extends BaseFragment {

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	ArrayList<Fragment> list;

	/**
	 * Set true on keyboard state -3 and false on -2; each animation runs only when this flag
	 * actually flips.
	 */
	private boolean showKeyword = false;

	/**
	 * The measured image width and half of it, for example 300 and 150; both stay 0 until the
	 * posted measurement runs.
	 */
	private int maxImage;
	private int minImage;

	@InjectView(R.id.id_mk_fm_baselogin)
	MKeyboardLayout id_mk_fm_baselogin;

	@InjectView(R.id.id_iv_fm_baselogin)
	ImageView id_iv_fm_baselogin;

	@InjectView(R.id.vp_login_viewpager)
	ViewPager vp_login_viewpager;

	@InjectView(R.id.id_ll_fm_register_input_tel)
	View id_ll_fm_register_input_tel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_baselogin, container,
				false);
		initView(inflate);
		return inflate;
	}

	private void initView(View inflate) {
		ButterKnife.inject(this, inflate);
		list = new ArrayList<Fragment>();
		FmCommonLogin login = new FmCommonLogin(vp_login_viewpager);
		FmRegisterFragment register = new FmRegisterFragment(vp_login_viewpager);
		FmForgetPwdFragment forgetPwd = new FmForgetPwdFragment(
				vp_login_viewpager);

		list.add(register);
		list.add(login);
		list.add(forgetPwd);

		vp_login_viewpager.setAdapter(new LoginPagerAdapter(
				getChildFragmentManager()));
		vp_login_viewpager.setCurrentItem(1);

		// Posting defers the read until after layout, when getWidth returns the real width instead
		// of 0.
		id_iv_fm_baselogin.post(new Runnable() {

			@Override
			public void run() {
				maxImage = id_iv_fm_baselogin.getWidth();
				minImage = maxImage / 2;
				Log.e("dingdang", "maxImage" + maxImage + "minImage" + minImage);
			}
		});
		id_mk_fm_baselogin
				.setOnKeyboardStateChangedListener(new MKeyboardLayout.IOnKeyboardStateChangedListener() {

					@Override
					public void onKeyboardStateChanged(int state) {
						switch (state) {
						case -2:
							if (showKeyword) {
								showKeyword = false;
								DDAnimation.rotateyAnimRun(id_iv_fm_baselogin,
										1.0f, 2.0f, maxImage, minImage);
							}
							break;
						case -3:
							if (!showKeyword) {
								showKeyword = true;
								DDAnimation.rotateyAnimRun(id_iv_fm_baselogin,
										1.0f, 0.5f, maxImage, minImage);
							}
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 设置输入区域的外边距
	 */
	public void setMargin(boolean show) {
		// The cast requires the container's parent to supply margin layout params; the margins are
		// raw pixel values, not dp.
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) id_ll_fm_register_input_tel
				.getLayoutParams();
		if (show) {
			mp.setMargins(80, 160, 80, 80);
		} else {
			mp.setMargins(0, 0, 0, 0);
		}
		// Setting the params back makes the view request a new layout, so the changed margins take
		// effect.
		id_ll_fm_register_input_tel.setLayoutParams(mp);
	}

	@Override
	public void onDestroy() {
		// The listener is cleared before ButterKnife.reset nulls id_mk_fm_baselogin, because after
		// the reset there is no reference left to reach the layout.
		id_mk_fm_baselogin.setOnKeyboardStateChangedListener(null);
		ButterKnife.reset(this);
		super.onDestroy();
	}

	/**
	 * Serves the fixed list built in initView. FragmentPagerAdapter keeps pages it has created in
	 * the child FragmentManager, so getItem is asked only for positions not yet created there.
	 */
	class LoginPagerAdapter extends FragmentPagerAdapter {

		public LoginPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

}
