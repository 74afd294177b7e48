/*
 * Runs the settings screen. It restores and saves a message-notification switch, opens other
 * screens, launches a store rating page, clears local chat history and logs out. The fields are
 * bound in initView, and clicks from all nine bound views route to onClick by view id. Logout
 * takes two steps: exit asks for confirmation and sends a LogOutData request, and onSuccess
 * finishes the logout when the response arrives.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.chat.MessageDBM;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatTextFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.net.model.LogOutData;
import com.teldefen.android.dingdang.push.MessageService;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MPopMenu;

import org.apache.http.Header;

public class FmSettingFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener {
	@InjectView(R.id.mine_about_dingdang)
	TextView mine_about_dingdang;
	@InjectView(R.id.tv_mine_app_score)
	TextView tv_mine_app_score;
	@InjectView(R.id.tv_accounts_safe)
	TextView tv_accounts_safe;
	@InjectView(R.id.tb_mine_news_notify)
	ToggleButton tb_mine_news_notify;
	/**
	 * Card data passed in at construction and handed on unchanged to the account-safety screen.
	 */
	private CardInfoData mCardInfoData;
	/**
	 * Kept as the anchor for the clear-chat pop menu.
	 */
	private View mRootView;
	private MPopMenu mDPopMenu;
	/**
	 * Holds the logout confirmation dialog while it is shown, and is null when none is shown.
	 */
	private DialogUtils dialogUtils;

	public FmSettingFragment(CardInfoData cardInfoData) {
		this.mCardInfoData = cardInfoData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, mRootView, R.layout.fragment_mine_setting);
		mRootView.setOnTouchListener(this);
		initView(mRootView);
		disableBottomButton(id_btn_mine);
		return mRootView;
	}

	private void initView(View v) {
		ButterKnife.inject(this, v);
		id_tv_title_center.setText("设置");
		// The listener is attached before the saved state is restored, so setChecked below also
		// calls onCheckedChanged whenever the stored value differs from the button's current
		// state.
		tb_mine_news_notify.setOnCheckedChangeListener(this);
		String notice = DDApplication
				.getACacheString("sp_setting_notice");
		// Only the exact string "true" turns the switch on; any other value, including one
		// Utils.isNull rejects, leaves it off.
		if (!Utils.isNull(notice) && notice.equals("true")) {
			tb_mine_news_notify.setChecked(true);
		} else {
			tb_mine_news_notify.setChecked(false);
		}

		// The menu is built once per view creation with a single entry, and tv_mine_clear_chat is
		// the only thing that shows it.
		mDPopMenu = Utils.getMPopMenu(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The one item, position 0, deletes every row in both the chat and the message tables.
				if (position == 0) {
					ChatDBM cdb = DDApplication.getInstance()
							.getDBDingdangUserHelper().getChatDBM();
					cdb.deleteAll();
					MessageDBM mdbm = DDApplication.getInstance()
							.getDBDingdangUserHelper().getMessageDBM();
					mdbm.deleteAll();
					ToastUtil.showToast("聊天记录已清空");
				}
				
			}
		}, 1, new String[] { "清空聊天记录" });

	}

	@OnClick({ R.id.tv_accounts_safe, R.id.tv_mine_privacy,
			R.id.rl_mine_news_notify, R.id.tv_mine_feedback,
			R.id.tv_mine_app_score, R.id.mine_about_dingdang,
			R.id.tb_mine_news_notify, R.id.tv_mine_clear_chat,
			R.id.tv_mine_setting_out })
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 账户安全
		case R.id.tv_accounts_safe:
			mMainActivity.showFragment(new FmMineAccountsSafeFragment(
					mCardInfoData));
			break;
		// 隐私
		case R.id.tv_mine_privacy:
			mMainActivity.showFragment(new FmMinePrivacyFragment());
			break;
		// 消息通知
		case R.id.rl_mine_news_notify:
			// Tapping the row flips the toggle itself. setChecked also fires onCheckedChanged, and
			// the new state is then written to mACache as "true" or "false".
			tb_mine_news_notify.setChecked(!tb_mine_news_notify.isChecked());
			if (tb_mine_news_notify.isChecked()) {
				DDApplication.mACache.put(
						"sp_setting_notice",
						"true");
			} else {
				DDApplication.mACache.put(
						"sp_setting_notice",
						"false");
			}
			break;
		case R.id.tb_mine_news_notify:
			// The toggle has already flipped by the time this runs, so isChecked is the new state
			// being saved.
			if (tb_mine_news_notify.isChecked()) {
				DDApplication.mACache.put(
						"sp_setting_notice",
						"true");
			} else {
				DDApplication.mACache.put(
						"sp_setting_notice",
						"false");
			}
			break;
		// 意见反馈
		case R.id.tv_mine_feedback:
			mMainActivity.showFragment(new FmChatTextFragment(2, "叮当汽车",
					""));
			break;
		case R.id.tv_mine_clear_chat:
			mDPopMenu.showAsDropDown(mRootView);
			break;
		// 应用评分
		case R.id.tv_mine_app_score:
			Uri uri = Uri.parse("market://details?id="
					+ mMainActivity.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No store app is installed to handle the rating link.
			}
			break;
		// 关于叮当汽车
		case R.id.mine_about_dingdang:
			mMainActivity.showFragment(new FmAboutFragment());
			break;
		case R.id.tv_mine_setting_out:
			exit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Only a logout response acts here. It blanks the stored user id and token, stops
		// MessageService, and then shows the login screen through showFragmentClearHisFragment.
		if (basedata instanceof LogOutData) {
			mACache.put("sp_userinfo_uid", "");
			mACache.put("sp_setting_token", "");
			Intent iservice = new Intent(mMainActivity,
					MessageService.class);
			mMainActivity.stopService(iservice);
			mMainActivity.showFragmentClearHisFragment(new FmMainLoginFragment(), true);
		}
	}

	private void exit() {
		// Dismisses any earlier dialog first, so the field holds at most one confirmation.
		if (dialogUtils != null) {
			dialogUtils.dismiss();
			dialogUtils = null;
		}
		dialogUtils = new DialogUtils(mMainActivity, "", "确定要退出登录吗？",
				new DialogUtils.OnDialogSelectId() {

					@Override
					public void onClick(int whichButton) {
						// Button 0 only closes the dialog. Button 1 sends the LogOutData request
						// without waiting for it, then closes the dialog and leaves the rest to
						// onSuccess.
						if (whichButton == 0) {
							dialogUtils.dismiss();
							dialogUtils = null;
						} else if (whichButton == 1) {
							requestByTask(new LogOutData(),
									"", false);
							dialogUtils.dismiss();
							dialogUtils = null;
						}
					}
				}, 0);
		dialogUtils.setConfirmText("确定");
		dialogUtils.show();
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
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saves the switch state through SettingPreferences, separately from the string that
		// onClick writes to DDApplication.mACache.
		SettingPreferences.setSettingValue(mMainActivity,
				"sp_setting_notice", isChecked);
	}

}
