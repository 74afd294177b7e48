/*
 * Lets the user change the account password. When the title bar's right-hand "next step" text is
 * tapped, the three text fields are read and the two new entries must match. A ChangePwdData
 * request with the old and new password is then posted through the shared Client, with this
 * fragment as listener. A progress dialog stays up until onSuccess receives a ChangePwdData, which
 * shows a success toast, closes the dialog and goes back.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.ChangePwdData;
import com.teldefen.android.dingdang.tools.ToastUtil;

import org.apache.http.Header;

public class FmMineModifyPwdFragment extends BaseFragment implements Client.HttpLisener{

	@InjectView(R.id.et_mine_dingdang_motify_new_pwd)
	EditText et_mine_dingdang_motify_new_pwd;
	@InjectView(R.id.et_mine_dingdang_original_pwd)
	EditText et_mine_dingdang_original_pwd;
	@InjectView(R.id.et_mine_dingdang_new_pwd)
	EditText et_mine_dingdang_new_pwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootvView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootvView, R.layout.fragment_mine_modify_pwd);
		initView(rootvView);
		return rootvView;
	}


	/**
	 * ButterKnife.inject binds the three fields and the click handler. The title reads "change
	 * password" and the right-hand text "next step".
	 */
	private void initView(View view) {
		ButterKnife.inject(this,view);
		id_tv_title_center.setText("修改密码");
		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setText("下一步");
	}

	@OnClick(R.id.id_tv_title_right)
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.id_tv_title_right:
				// The comparison is an exact String.equals. "abc" against "abd" shows the mismatch
				// toast and returns with no request sent, while two empty fields count as equal
				// and go on.
				String newPwd = et_mine_dingdang_new_pwd.getText().toString();
				String newPwdm = et_mine_dingdang_motify_new_pwd.getText().toString();
				if (!newPwd.equals(newPwdm)) {
					ToastUtil.showToastImg(mMainActivity, "两次密码不一样", Toast.LENGTH_SHORT);
					return;
				}
				String old = et_mine_dingdang_original_pwd.getText().toString();

				ChangePwdData pwdData  = new ChangePwdData(old, newPwd);
				Client.getInstance().post(pwdData, this);
				showProgressDialog("");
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
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// A response of any other type is ignored here, so it leaves the dialog and the screen as
		// they are.
		if(basedata instanceof ChangePwdData){
			ToastUtil.showToast("修改成功");
			dismissProgressDialog();
			onClickListenerBack();
		}
	}
}
