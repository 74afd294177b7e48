/*
 * Edits one text value of the shared MainActivity.mCurrentUser, with the field chosen by the type
 * constant given to the constructor, which also sets the title, hint and keyboard type. On save
 * the text is checked against that type's rules and written into mCurrentUser. The page that shows
 * the value is then found by its class-name tag and refreshed, and this page closes. A failed
 * check shows a toast and keeps the page open, while ADD_LABEL hands the text to
 * FmSkillLabelFragment.addLabel instead.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.Utils;

public class FmEditMineCardNameFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Type codes for the constructor; with any other value, title and hint stay unset, and a
	 * non-empty save only toasts and closes the page.
	 */
	public static final int REAL_NAME = 0;
	public static final int COMPANY_NAME = 1;
	public static final int NICK_NAME = 2;
	public static final int TEL_PHONE = 3;
	public static final int DINGDANG_CODE = 4;
	public static final int ADD_LABEL = 5;

	private EditText id_et_edit_card_name;

	private int mEidtType;

	public FmEditMineCardNameFragment(int type) {
		this.mEidtType = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_edit_mine_card_name);
		initView(view);
		return view;
	}

	private void initView(View view) {
		id_btn_title_right.setVisibility(View.VISIBLE);
		id_btn_title_right.setText("保存");
		id_btn_title_right.setOnClickListener(this);
		id_et_edit_card_name = (EditText) view
				.findViewById(R.id.id_et_edit_card_name);
		// 以文本形式显示
		id_et_edit_card_name.setInputType(InputType.TYPE_CLASS_TEXT);
		// Text input is set before this branch, so every type except DINGDANG_CODE, which switches
		// to numbers, keeps a text keyboard.
		if (mEidtType == REAL_NAME) {
			id_tv_title_center.setText("姓名");
			id_et_edit_card_name.setHint("请设置名字");
		} else if (mEidtType == COMPANY_NAME) {
			id_tv_title_center.setText("公司");
			id_et_edit_card_name.setHint("请设置公司");
		} else if (mEidtType == NICK_NAME) {
			id_tv_title_center.setText("昵称");
			id_et_edit_card_name.setHint("请设置昵称");
		} else if (mEidtType == TEL_PHONE) {
			id_tv_title_center.setText("手机号");
			id_et_edit_card_name.setHint("请设置手机号");
		} else if (mEidtType == DINGDANG_CODE) {
			id_tv_title_center.setText("叮当号");
			id_et_edit_card_name.setHint("请设置叮当号");
			// 以数字形式显示
			id_et_edit_card_name.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (mEidtType == ADD_LABEL) {
			id_tv_title_center.setText("标签");
			id_et_edit_card_name.setHint("请输入标签");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The keyboard is raised during data setup and hidden in onDestroyView before the view is
		// torn down.
		showSoftInput(id_et_edit_card_name);
	}

	@Override
	public void onDestroyView() {
		hideSoftInput();
		super.onDestroyView();
	}

	/**
	 * This page makes no requests, so both callbacks are empty.
	 */
	@Override
	public void onSuccess(BaseData data) {
	}

	@Override
	public void onFail(BaseData data) {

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_title_right:

			// The keyboard is hidden before validation, so it stays down even when a toast keeps
			// the page open.
			hideSoftInput();
			BaseFragment fragment = null;
			// fragment stays null unless a branch picks a page to refresh; empty text is rejected
			// before any branch runs.
			String text = id_et_edit_card_name.getText().toString();
			if (!TextUtils.isEmpty(text)) {
				if (mEidtType == REAL_NAME) {
					// A real name needs at least two chars and must pass Utils.isCharacters; a
					// one-char name fails the length check before the other check runs.
					if (text.length() >= 2) {
						// 是否只输入汉字
						if (!Utils.isCharacters(text)) {
							toast("请输入真实姓名");
							return;
						}
						// Name and company are shown on the card edit page, so that is the page
						// refreshed.
						fragment = (FmEditMineCardFragment) mMainActivity
								.getSupportFragmentManager()
								.findFragmentByTag(
										FmEditMineCardFragment.class.getName());
						if (MainActivity.mCurrentUser != null) {
							MainActivity.mCurrentUser
									.setReal_name(text);
						}
					} else {
						toast("请输入真实姓名");
						return;
					}
				} else if (mEidtType == COMPANY_NAME) {
					fragment = (FmEditMineCardFragment) mMainActivity
							.getSupportFragmentManager().findFragmentByTag(
									FmEditMineCardFragment.class.getName());
					if (MainActivity.mCurrentUser != null) {
						// 判断用户身份
						if ("1".equals(MainActivity.mCurrentUser
								.getIdentity())) {// 管理员
							MainActivity.mCurrentUser
									.setManager_company(text);
						} else {// 技师
							MainActivity.mCurrentUser
									.setTechnician_company(text);
						}
					}
				} else if (mEidtType == NICK_NAME) {
					// 判断是否只输入汉字或字母或数字
					if (!Utils.isDAChar(text)) {
						toast("只可以输入汉字、字母、数字格式");
						return;
					}
					// 限制长度
					if (Utils.getLength(text) >= 4) {
						// Nickname, phone and number are shown on the base card page, so that is
						// the page refreshed.
						fragment = (FmEditMineBaseCardFragment) mMainActivity
								.getSupportFragmentManager().findFragmentByTag(
										FmEditMineBaseCardFragment.class.getName());
						if (MainActivity.mCurrentUser != null) {
							MainActivity.mCurrentUser
									.setNickname(text);
						}
					} else {
						toast("至少输入4个字符");
						return;
					}
				} else if (mEidtType == TEL_PHONE) {
					if (Utils.isMobileNO(text)) {
						fragment = (FmEditMineBaseCardFragment) mMainActivity
								.getSupportFragmentManager().findFragmentByTag(
										FmEditMineBaseCardFragment.class.getName());
						if (MainActivity.mCurrentUser != null) {
							MainActivity.mCurrentUser.setMobile(text);
						}
					} else {
						toast("请输入正确的手机号码");
						return;
					}
				} else if (mEidtType == DINGDANG_CODE) {
					// The number must pass Utils.isNum and be at least five chars long, so "1234"
					// is rejected; it is stored as the user's username.
					if (Utils.isNum(text)) {
						if (text.length() >= 5) {
							fragment = (FmEditMineBaseCardFragment) mMainActivity
									.getSupportFragmentManager()
									.findFragmentByTag(FmEditMineBaseCardFragment.class.getName());
							if (MainActivity.mCurrentUser != null) {
								MainActivity.mCurrentUser
										.setUsername(text);
							}
						} else {
							toast("至少输入5个字符");
							return;
						}
					} else {
						toast("只可以输入数字");
						return;
					}

				} else if (mEidtType == ADD_LABEL) {
					// Labels go to the skill label page found by tag rather than to mCurrentUser,
					// and fragment stays null, so no refreshData call follows.
					FmSkillLabelFragment skillLabelFragment = (FmSkillLabelFragment) mMainActivity
							.getSupportFragmentManager().findFragmentByTag(
									FmSkillLabelFragment.class.getName());
					skillLabelFragment.addLabel(text);
				}

				// The success toast and closing happen for every input that passes its checks,
				// including types that no branch handled.
				if (fragment != null) {
					fragment.refreshData(false);
				}
				toast("保存成功");
				onClickListenerBack();

			} else {
				toast("内容不能为空");
				return;
			}
			break;
		}
	}

}
