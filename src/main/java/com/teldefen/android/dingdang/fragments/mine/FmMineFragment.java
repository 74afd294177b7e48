/*
 * Shows the logged-in user's name and avatar, first from cached values and then from the card
 * reply, and opens one sub screen for each row. Every refresh sends two requests. The card reply
 * updates the view, mCardInfoData and the cache. The user reply is written to the local user
 * table. The settings row needs the card, and before the first card reply a tap on it only
 * requests the card again.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.net.model.UserLogin;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.apache.http.Header;

/**
 * Mine tab: my avatar and name (tap for my card), then profile editing, my posts, wallet, points
 * mall, notification and privacy settings, and settings.
 */
public class FmMineFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Avatar view filled by URL, both from the cache and from the card reply.
	 */
	private SimpleDraweeView iv_new_mine_avatar;
	private TextView tv_new_mine_name;
	/** Null until the first card reply; settings need it. */
	private CardInfoData mCardInfoData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_mine);
		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_center.setText("我的");
		iv_new_mine_avatar = (SimpleDraweeView) view.findViewById(R.id.iv_new_mine_avatar);
		tv_new_mine_name = (TextView) view.findViewById(R.id.tv_new_mine_name);
		// Each id here gets this fragment as its click listener, and onClick switches on the same
		// ids; a new row needs an entry in both places.
		int[] ids = {R.id.ll_new_mine_head, R.id.tv_new_mine_edit, R.id.tv_new_mine_circle,
				R.id.tv_new_mine_wallet, R.id.tv_new_mine_points, R.id.tv_new_mine_notice, R.id.tv_new_mine_privacy,
				R.id.tv_new_mine_setting};
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		disableBottomButton(id_btn_mine);
		return view;
	}

	@Override
	protected void initData() {
		refreshData(true);
	}

	/**
	 * Shows the cached name and avatar and fetches the card again, whatever isreflash says: the tab
	 * is kept across a logout, so the user logged in when it shows again may be another.
	 */
	@Override
	public void refreshData(boolean isreflash) {
		disableBottomButton(id_btn_mine);
		// The cached name and avatar show until the card reply replaces them.
		tv_new_mine_name.setText(mMainActivity.getLoginUserName());
		Utils.LoadSimpleDraweeViewByUrl(iv_new_mine_avatar, mMainActivity.getLoginUserAvatar());
		requestByTask(new CardInfoData(), "", false);
		// The reply to this request goes to the local user table in onSuccess, not to the view.
		requestByTask(new UserLogin(String.valueOf(mMainActivity.mCurrentUid), true), "", false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof UserLogin) {
			// The profile editors read the user from the local table.
			DDApplication.getInstance().getDBDingdangHelper().getUserDBM().createOrUpdate(new User(((UserLogin) basedata).userinfo));
		}
		if (basedata instanceof CardInfoData) {
			dismissProgressDialog();
			mCardInfoData = (CardInfoData) basedata;
			// The card reply updates the cached name and avatar as well as the view.
			mACache.put("sp_setting_username", mCardInfoData.getName());
			mACache.put("sp_setting_useravatar", mCardInfoData.getAvatar());
			tv_new_mine_name.setText(mCardInfoData.getName());
			Utils.LoadSimpleDraweeViewByUrl(iv_new_mine_avatar, mCardInfoData.getAvatar());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_new_mine_head:
			mMainActivity.showFragment(new FmShowCardFragment(mMainActivity.mCurrentUid));
			break;
		case R.id.tv_new_mine_edit:
			mMainActivity.showFragment(new FmEditMineBaseCardFragment(getFragmentTag()));
			break;
		case R.id.tv_new_mine_circle:
			mMainActivity.showFragment(new FmMineMyCircleFragment());
			break;
		case R.id.tv_new_mine_wallet:
			mMainActivity.showFragment(new FmMineWalletFragment());
			break;
		case R.id.tv_new_mine_points:
			mMainActivity.showFragment(new FmPointsMallFragment());
			break;
		case R.id.tv_new_mine_notice:
			mMainActivity.showFragment(new FmNoticeSettingFragment());
			break;
		case R.id.tv_new_mine_privacy:
			mMainActivity.showFragment(new FmPrivacySettingFragment());
			break;
		case R.id.tv_new_mine_setting:
			// Before the first card reply, the tap only requests the card. The reply stores it but
			// does not open settings, so a second tap is needed.
			if (mCardInfoData != null) {
				mMainActivity.showFragment(new FmSettingFragment(mCardInfoData));
			} else {
				requestByTask(new CardInfoData());
			}
			break;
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
		return true;
	}
}
