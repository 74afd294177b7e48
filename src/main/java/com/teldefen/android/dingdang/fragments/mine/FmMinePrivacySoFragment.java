/*
 * Visibility settings screen titled "visible", where four CheckBoxes mirror four boolean
 * preferences kept through SettingPreferences. initView loads each box from its key, defaulting to
 * unchecked. Every row tap flips one box and then writes all four boxes back, so the stored values
 * and the boxes stay in step. KEYS and boxes() share an index order that both loops rely on.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.SettingPreferences;

public class FmMinePrivacySoFragment extends BaseFragment{

	@InjectView(R.id.cb_mine_privacy_everyone)
	CheckBox cb_mine_privacy_everyone;
	@InjectView(R.id.cb_mine_privacy_eachother)
	CheckBox cb_mine_privacy_eachother;
	@InjectView(R.id.cb_mine_privacy_see_me)
	CheckBox cb_mine_privacy_see_me;
	@InjectView(R.id.cb_mine_privacy_me_see)
	CheckBox cb_mine_privacy_me_see;
	/** Device-only keys of the four boxes, in the order of boxes(). */
	private static final String[] KEYS = {"sp_privacy_everyone", "sp_privacy_eachother", "sp_privacy_see_me", "sp_privacy_me_see"};

	/**
	 * A new array is built on each call from the current injected fields, so it is valid only
	 * after ButterKnife.inject has run.
	 */
	private CheckBox[] boxes() {
		return new CheckBox[] {cb_mine_privacy_everyone, cb_mine_privacy_eachother, cb_mine_privacy_see_me, cb_mine_privacy_me_see};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootvView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootvView, R.layout.fragment_mine_privacy_so);
		initView(rootvView);
		return rootvView;
	}
	
	private void initView(View view){
		ButterKnife.inject(this, view);
		id_tv_title_center.setText("可见");
		for (int i = 0; i < KEYS.length; i++) {
			// Index 2, for example, pairs "sp_privacy_see_me" with cb_mine_privacy_see_me, and a
			// key never saved yields false.
			boxes()[i].setChecked(SettingPreferences.getSettingValue(mMainActivity, KEYS[i], false));
		}
	}
	
	/**
	 * Each row id maps to exactly one checkbox, and a tap flips it. The states are kept on the
	 * device only.
	 */
	@OnClick({R.id.rl_mine_privacy_me_see,R.id.rl_mine_privacy_see_me,R.id.rl_mine_privacy_eachother,R.id.rl_mine_privacy_everyone})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.rl_mine_privacy_me_see:
			// The ternary is a plain negation: a checked box becomes unchecked and the reverse.
			cb_mine_privacy_me_see.setChecked(cb_mine_privacy_me_see.isChecked()?false:true);
			break;
		case R.id.rl_mine_privacy_see_me:
			cb_mine_privacy_see_me.setChecked(cb_mine_privacy_see_me.isChecked()?false:true);
			break;
			
		case R.id.rl_mine_privacy_eachother:
			cb_mine_privacy_eachother.setChecked(cb_mine_privacy_eachother.isChecked()?false:true);
			break;
			
		case R.id.rl_mine_privacy_everyone:
			cb_mine_privacy_everyone.setChecked(cb_mine_privacy_everyone.isChecked()?false:true);
			break;
		default:
			break;
		}
		// All four are written, not just the one tapped. For example, tapping the me-see row while
		// its box is unchecked checks it; then all four keys are saved, and sp_privacy_me_see now
		// holds true.
		for (int i = 0; i < KEYS.length; i++) {
			SettingPreferences.setSettingValue(mMainActivity, KEYS[i], boxes()[i].isChecked());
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
