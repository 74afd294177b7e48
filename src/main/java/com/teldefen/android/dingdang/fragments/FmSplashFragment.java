/*
 * Splash screen. It inflates its layout and schedules a single decision 2000 ms later on the main
 * activity's handler. That decision replaces the splash and clears the fragment history. The guide
 * is shown when the cache has no guide entry and the guide preference is not set. Otherwise a
 * logged-in user gets the circle screen, after the current uid is loaded from the cache into the
 * activity, and everyone else gets the login screen.
 */
package com.teldefen.android.dingdang.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.teldefen.android.dingdang.tools.Utils;

public class FmSplashFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash, container, false);
		mMainActivity.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.isNull(DDApplication.getACacheString("sp_userinfo_guide"));
				// A first run (no guide flag in the cache, guide never finished) shows the guide.
				if(Utils.isNull(DDApplication.getInstance().mACache.getAsString("sp_userinfo_guide")) && !SettingPreferences.getGuid(mMainActivity)){
					FmGuideFragment guideFragment = new FmGuideFragment();
					mMainActivity.showFragmentClearHisFragment(guideFragment, false);
				}else{
					if(isLogin(true)){
						// The cached uid text must parse as a decimal integer, or Integer.valueOf
						// throws NumberFormatException inside the delayed runnable.
						mMainActivity.mCurrentUid = Integer.valueOf(DDApplication.getACacheString("sp_userinfo_uid"));
						Log.e("dingdang", mMainActivity.mCurrentUid+"  aas");
						mMainActivity.showFragmentClearHisFragment(new FmCircleFragment(), false);
					}else{ 
						mMainActivity.showFragmentClearHisFragment(new FmMainLoginFragment(), false);
					}
				}
			}
		}, 2000);
		return view;
	}

	@Override
	protected boolean enableTitleBar() {
		return false;
	}
	
	@Override
	protected boolean enableBottomBar() {
		return false;
	}
	
	/**
	 * Only delegates to the base class; all of the splash logic lives in the delayed runnable.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

}
