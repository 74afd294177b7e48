/*
 * Loads and changes two privacy switches on the server and mirrors the results into
 * SettingPreferences and the toggles. initView sends a PrivacyRequest for mCurrentUid. Taps on
 * either row send a PrivacySetting request, chosen from the toggle's current state. onSuccess
 * tells the two response types apart with instanceof, and only ret "200" is applied, through
 * setSuccess. The toggles are never flipped locally, so the UI changes only when a response
 * arrives. A failed initial load disables both rows.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.PrivacyRequest;
import com.teldefen.android.dingdang.net.model.PrivacySetting;
import com.teldefen.android.dingdang.tools.SettingPreferences;

/**
 * 隐私设置Fragment Class
 *
 */
public class FmPrivacySettingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The isvisiable row and its tip are shown only while the isshow value is "1".
	 */
	private RelativeLayout id_rl_privacy_setting_isshow;
	private ToggleButton id_tb_privacy_setting_isshow;
	
	private RelativeLayout id_rl_privacy_setting_isvisiable;
	private ToggleButton id_tb_privacy_setting_isvisiable;
	private TextView id_tv_privacy_setting_isvisiable_tip;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		setContentView(inflater, rootView, R.layout.fragment_setting_privacy);
		
		initView(rootView);
		
		return rootView;
	}

	/**
	 * 初始化视图
	 */
	private void initView(View view) {
		id_tv_title_center.setText(R.string.s_tv_privacy_setting_title);
		
		id_tb_privacy_setting_isshow = (ToggleButton) view.findViewById(R.id.id_tb_privacy_setting_isshow);
		
		id_tb_privacy_setting_isvisiable = (ToggleButton) view.findViewById(R.id.id_tb_privacy_setting_isvisiable);
		id_tv_privacy_setting_isvisiable_tip = (TextView) view.findViewById(R.id.id_tv_privacy_setting_isvisiable_tip);
		
		id_rl_privacy_setting_isvisiable = (RelativeLayout) view.findViewById(R.id.id_rl_privacy_setting_isvisiable);
		id_rl_privacy_setting_isshow = (RelativeLayout) view.findViewById(R.id.id_rl_privacy_setting_isshow);
		
		id_rl_privacy_setting_isshow.setOnClickListener(this);
		id_rl_privacy_setting_isvisiable.setOnClickListener(this);
		
		//获取隐私配置
		requestByTask(new PrivacyRequest(String.valueOf(mMainActivity.mCurrentUid)));
	}

	@Override
	public void onSuccess(BaseData baseData) {
		if (baseData == null) {
			return;
		}
		
		if (baseData instanceof PrivacyRequest) {
			// For the initial load, a non-200 ret disables both rows with no toast, and a 200 with
			// a null setting changes nothing.
			if("200".equals(baseData.getRet())) {
				PrivacyRequest privacy = (PrivacyRequest) baseData;
				if (privacy.setting != null) {
					setSuccess(privacy.setting.visible, privacy.setting.not_friend_visible);
				}
			} else {
				setRequestFail();
			}
		} else if (baseData instanceof PrivacySetting) {
			// A rejected change only shows the server message; the toggles keep their previous
			// state.
			if("200".equals(baseData.getRet())) {
				PrivacySetting privacy = (PrivacySetting) baseData;
				setSuccess(privacy.visible, privacy.not_friend_visible);
			} else {
				toast(baseData.getMsg());
			}
		}
	}

	@Override
	public void onFail(BaseData baseData) {
		if (baseData == null) {
			return;
		}
		
		// A failed initial load disables the rows and shows the message; a failed change only
		// shows the message.
		if (baseData instanceof PrivacyRequest) {
			setRequestFail();
			
			toast(baseData.getMsg());
		} else if (baseData instanceof PrivacySetting) {
			toast(baseData.getMsg());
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

	/**
	 * Once disabled, the rows are not enabled again in this fragment, not even after a later
	 * successful response.
	 */
	private void setRequestFail() {
		id_rl_privacy_setting_isshow.setEnabled(false);
		id_rl_privacy_setting_isvisiable.setEnabled(false);
	}
	
	/**
	 * Stores the raw strings and treats only "1" as on, so any other value, including null, reads
	 * as off. For example, visible "2" with not_friend_visible "1" unchecks both toggles and hides
	 * the second row.
	 */
	private void setSuccess(String visible, String not_friend_visible) {
		//本地设置
		SettingPreferences.setSettingValue(mMainActivity, "sp_setting_isshow", visible);
		SettingPreferences.setSettingValue(mMainActivity, "sp_setting_isvisiable", not_friend_visible);
		
		if ("1".equals(visible)) {
			id_tb_privacy_setting_isshow.setChecked(true);
			id_tb_privacy_setting_isvisiable.setChecked("1".equals(not_friend_visible));
			
			id_rl_privacy_setting_isvisiable.setVisibility(View.VISIBLE);
			id_tv_privacy_setting_isvisiable_tip.setVisibility(View.VISIBLE);
		} else {
			id_tb_privacy_setting_isshow.setChecked(false);
			id_tb_privacy_setting_isvisiable.setChecked(false);
			
			id_rl_privacy_setting_isvisiable.setVisibility(View.GONE);
			id_tv_privacy_setting_isvisiable_tip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_rl_privacy_setting_isshow:
			// The pair sent depends only on the toggle's current state; the toggle itself changes
			// later, when onSuccess applies the response.
			if (id_tb_privacy_setting_isshow.isChecked()) {
				requestByTask(new PrivacySetting("2", "2"));
			} else {
				requestByTask(new PrivacySetting("1", "2"));
			}
			break;
		case R.id.id_rl_privacy_setting_isvisiable:
			// This branch sends "1" as the first value in both cases, and the row is reachable
			// only while it is visible, that is, while isshow is "1".
			if (id_tb_privacy_setting_isvisiable.isChecked()) {
				requestByTask(new PrivacySetting("1", "2"));
			} else {
				requestByTask(new PrivacySetting("1", "1"));
			}
			break;
		}
	}

}
