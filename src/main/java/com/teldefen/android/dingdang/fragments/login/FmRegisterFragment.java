/*
 * Registers a new account. Clicks either post a verification-code request or validate phone, code,
 * name and password in turn and post RegisterData, each through the shared Client with this
 * fragment as listener. Replies come back to onSuccess: a sent code starts a 60-second countdown,
 * and a finished registration opens a dialog that shows the returned uid. The countdown runs on a
 * Timer thread and posts each tick to the UI thread; its state is shared by those ticks,
 * reSetTimeTask and onDestroyView, which stops it before the views are unbound. A quick-login
 * click moves the ViewPager passed to the constructor to page 1.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.RegisterData;
import com.teldefen.android.dingdang.net.model.VerificationCodeData;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.MaxLengthWatcher;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MKeyboardLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class FmRegisterFragment extends FmThirdFragment implements Client.HttpLisener {
	private static final int INPUT_CODE_TIME_SET = 60;
	@InjectView(R.id.id_et_fm_register_input_tel)
	EditText id_et_fm_register_input_tel;
	@InjectView(R.id.id_tv_fm_register_time)
	TextView id_tv_fm_register_time;
	@InjectView(R.id.id_et_fm_register_input_code)
	EditText id_et_fm_register_input_code;
	@InjectView(R.id.id_tv_fm_register_get_code)
	TextView id_tv_fm_register_get_code;
	@InjectView(R.id.id_mk_fm_register)
	MKeyboardLayout id_mk_fm_register;
	@InjectView(R.id.id_et_fm_register_invite)
	EditText id_et_fm_register_invite;
	@InjectView(R.id.id_et_fm_register_input_pwd)
	EditText id_et_fm_register_input_pwd;
	@InjectView(R.id.id_et_fm_register_input_name)
	EditText id_et_fm_register_input_name;
	@InjectView(R.id.id_tv_fm_register_tel)
	Button id_tv_fm_register_tel;
	@InjectView(R.id.id_tv_fm_register_quicklogin)
	TextView id_tv_fm_register_quicklogin;
	private String txt_et_fm_register_input_tel;// 手机号码
	private String txt_et_fm_register_input_code;// 验证码
	private String txt_et_fm_register_invite;// 邀请人
	private String txt_et_fm_register_input_pwd;// 密码
	private String txt_et_fm_register_input_name;// 姓名
	private DialogUtils mDialogUtils;
	/**
	 * Tracked apart from mDialogUtils, so the success dialog and the error dialog are replaced and
	 * dismissed independently.
	 */
	private DialogUtils sDialogUtils;
	private Timer mSendTimer;
	private int input_code_time = INPUT_CODE_TIME_SET;
	private SendTimerTask sendTimerTask;
	private int minImage, maxImage;
	private boolean showKeyword = false;
	private ViewPager mViewPager;

	/**
	 * The pager is used only by the quick-login click, which moves it to page 1.
	 */
	public FmRegisterFragment(ViewPager viewPager) {
		this.mViewPager = viewPager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register, container,
				false);
		initView(view);
		return view;
	}

	/**
	 * The watcher is attached after inject because the password field is null until then; it is
	 * built with 20 and the field it watches.
	 */
	private void initView(View view) {
		ButterKnife.inject(this, view);
		id_et_fm_register_input_pwd.addTextChangedListener(new MaxLengthWatcher(
				20, id_et_fm_register_input_pwd));
	}

	@OnClick({ R.id.id_tv_fm_register_get_code, R.id.id_tv_fm_register_tel,
			R.id.id_tv_fm_register_quicklogin })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tv_fm_register_get_code:
			txt_et_fm_register_input_tel = id_et_fm_register_input_tel
					.getText().toString();
			if (!(Utils.isMobileNO(txt_et_fm_register_input_tel))) {
				Dialog("请输入正确的手机号");
			} else {
				VerificationCodeData verificationCode = new VerificationCodeData(
						txt_et_fm_register_input_tel, 1);
				Client.getInstance().post(verificationCode, this);
			}
			break;
		// Checks run in order and stop at the first failure, which shows one error dialog: phone
		// format, non-empty code, name via Utils.isCharacters, then password via Utils.isPasswd.
		// RegisterData is posted only when all of them pass.
		case R.id.id_tv_fm_register_tel:
			txt_et_fm_register_input_tel = id_et_fm_register_input_tel
					.getText().toString();
			if (!(Utils.isMobileNO(txt_et_fm_register_input_tel))) {
				Dialog("请输入正确的手机号");
			} else {
				txt_et_fm_register_input_code = id_et_fm_register_input_code
						.getText().toString();
				if (txt_et_fm_register_input_code.length() == 0) {
					Dialog("验证码错误");
				} else {
					txt_et_fm_register_input_name = id_et_fm_register_input_name
							.getText().toString();
					if (!(Utils.isCharacters(txt_et_fm_register_input_name))) {
						Dialog("叮当汽车是实名社交平台");
					} else {
						txt_et_fm_register_input_pwd = id_et_fm_register_input_pwd
								.getText().toString();
						if (!(Utils.isPasswd(txt_et_fm_register_input_pwd))) {
							Dialog("密码不能少于8位");
						} else {
							txt_et_fm_register_invite = id_et_fm_register_invite
									.getText().toString();
							// The invite field is optional: when Utils.isNum rejects its text, "0"
							// is sent in its place instead of stopping the registration.
							if (!(Utils.isNum(txt_et_fm_register_invite))) {
								txt_et_fm_register_invite = "0";
							}
							RegisterData registerData = new RegisterData(
									txt_et_fm_register_input_tel,
									txt_et_fm_register_input_name,
									txt_et_fm_register_input_pwd,
									txt_et_fm_register_input_code,
									txt_et_fm_register_invite);
							Client.getInstance().post(registerData, this);
						}
					}
				}
			}
			break;
		case R.id.id_tv_fm_register_quicklogin:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * 清空 或者设置 计时器
	 */
	private void reSetTimeTask() {
		if (mSendTimer != null) {
			mSendTimer.cancel();
			mSendTimer.purge();
			mSendTimer = null;
		}

		if (sendTimerTask != null) {
			sendTimerTask.cancel();
			sendTimerTask = null;
		}
		input_code_time = INPUT_CODE_TIME_SET;
	}

	/**
	 * Resetting first means a repeated code request restarts at 60 instead of running a second
	 * timer.
	 */
	private void reflashTime() {
		reSetTimeTask();
		mSendTimer = new Timer();
		sendTimerTask = new SendTimerTask();
		id_tv_fm_register_get_code.setVisibility(View.GONE);
		id_tv_fm_register_time.setVisibility(View.VISIBLE);
		input_code_time = INPUT_CODE_TIME_SET;
		// The first tick comes after 10 ms, then one every second. The time view shows 60 down to
		// 1 over 60 ticks, and the 61st tick finds 0, shows the get-code view again and resets.
		mSendTimer.schedule(sendTimerTask, 10, 1000);
	}

	/**
	 * run executes on the Timer's thread, so all view work and counter changes are posted to the
	 * UI thread. A reset nulls sendTimerTask, which makes ticks that were already posted fail the
	 * identity check.
	 */
	public class SendTimerTask extends TimerTask {
		@Override
		public void run() {
			mMainActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A tick posted before the countdown was stopped is dropped.
					if (sendTimerTask != SendTimerTask.this) {
						return;
					}
					if (input_code_time > 0) {
						id_tv_fm_register_time.setText("" + input_code_time);
						input_code_time--;
					} else {
						id_tv_fm_register_get_code.setVisibility(View.VISIBLE);
						id_tv_fm_register_time.setVisibility(View.GONE);
						reSetTimeTask();
					}
				}
			});
		}
	}

	/**
	 * 错误对话框
	 */
	public void Dialog(String txt) {
		// A new error message first dismisses any dialog still showing, so at most one is tracked;
		// button 1 dismisses it.
		if (mDialogUtils != null) {
			mDialogUtils.dismiss();
			mDialogUtils = null;
		}
		mDialogUtils = new DialogUtils(mMainActivity, "提示", txt,
				new DialogUtils.OnDialogSelectId() {

					@Override
					public void onClick(int whichButton) {
						if (whichButton == 1) {
							mDialogUtils.dismiss();
							mDialogUtils = null;
						}
					}
				}, 2);
		mDialogUtils.setConfirmText("确定");
		mDialogUtils.show();
	}

	/**
	 * 注册成功提示对话框
	 */
	public void SucessDialog(final String uid) {
		if (sDialogUtils != null) {
			sDialogUtils.dismiss();
			sDialogUtils = null;
		}
		sDialogUtils = new DialogUtils(mMainActivity, 400, 300,
				R.layout.dialog_ddc_image_utils, "注册成功", "您的叮当号：" + uid,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
					}
				}, new DialogUtils.OnDialogSelectId() {

					// Button 0 dismisses and forgets the dialog; button 1 only writes a log line
					// here.
					@Override
					public void onClick(int whichButton) {
						/**
						 * 用户确认之后的操作
						 */
						if (whichButton == 0) {
							sDialogUtils.dismiss();
							sDialogUtils = null;
						} else if (whichButton == 1) {
							Log.e("dingdang", "去完善资料啊啊");
						}
					}
				}, 0, "确定", "去完善资料");
		sDialogUtils.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Both checks use instanceof, so the reply's class decides the branch. Other reply types
		// are ignored, and super.onSuccess is not called.
		if (basedata instanceof VerificationCodeData) {
			Log.e("dingdang", "验证码发送：" + basedata.getSuccess());
			reflashTime();
		}
		if (basedata instanceof RegisterData) {
			RegisterData registerData = (RegisterData) basedata;
			Log.e("dingdang", "注册发送：" + registerData.getSuccess());
			Log.e("dingdang", "叮当号：" + registerData.getUid());
			// The uid is turned into text with String.valueOf and shown as-is in the success
			// dialog.
			SucessDialog(String.valueOf(registerData.getUid()));
		}

	}

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the countdown, whose ticks write to the views, then drops the bound views so none
		// outlive the destroyed layout.
		reSetTimeTask();
		ButterKnife.reset(this);
	}
}
