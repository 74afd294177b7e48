/*
 * Lets a user log in with a phone number and a verification code. Clicks validate the input fields
 * and post a request through the shared Client, with this fragment as its listener. A successful
 * code request starts a 60-step countdown: a Timer thread ticks once a second and posts each tick
 * to the UI thread, which hides the get-code view and counts down in the time view. The countdown
 * state (mSendTimer, sendTimerTask, input_code_time) is shared by those ticks and by
 * reSetTimeTask, and onDestroyView stops it before the views are unbound.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.os.Bundle;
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
import com.teldefen.android.dingdang.net.model.LoginData;
import com.teldefen.android.dingdang.net.model.VerificationCodeData;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 手机号登陆
 * 
 */
public class FmPhoneLoginFragment extends FmThirdFragment implements
		Client.HttpLisener {

	private String txt_et_fm_login_input_tel;// 手机号码
	private String txt_et_fm_login_input_code;// 验证码
	private Timer mSendTimer;
	/**
	 * Number of one-second ticks in a countdown; input_code_time starts at this value, and every
	 * reset puts it back.
	 */
	private static final int INPUT_CODE_TIME_SET = 60;
	private int input_code_time = INPUT_CODE_TIME_SET;
	private SendTimerTask sendTimerTask;
	private DialogUtils mDialogUtils;
	@InjectView(R.id.id_tv_fm_register_tel)
	Button id_tv_fm_register_tel;
	@InjectView(R.id.id_et_fm_register_input_tel)
	EditText id_et_fm_login_input_tel;
	@InjectView(R.id.id_tv_fm_register_time)
	TextView id_tv_fm_login_time;
	@InjectView(R.id.id_tv_fm_register_get_code)
	TextView id_tv_fm_register_get_code;
	@InjectView(R.id.id_et_fm_register_input_code)
	EditText id_et_fm_login_input_code;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_phone, container,
				false);
		initView(view);
		return view;
	}

	public void initView(View view) {
		ButterKnife.inject(this, view);
	}

	/**
	 * Both ids lead to this one method, so the switch on the clicked view's id picks the action.
	 * Either action first reads the phone number and checks it with Utils.isMobileNO before it
	 * builds a request.
	 */
	@OnClick({ R.id.id_tv_fm_register_tel, R.id.id_tv_fm_register_get_code })
	public void onClick(View v) {
		switch (v.getId()) {
		// 登陆
		case R.id.id_tv_fm_register_tel:
			txt_et_fm_login_input_tel = id_et_fm_login_input_tel.getText()
					.toString();
			if (!(Utils.isMobileNO(txt_et_fm_login_input_tel))) {
				Dialog("请输入正确的手机号");
			} else {
				txt_et_fm_login_input_code = id_et_fm_login_input_code
						.getText().toString();
				// Only an empty code is refused here; any other text is posted as-is.
				if (txt_et_fm_login_input_code.length() == 0) {
					Dialog("验证码错误");

				} else {

					LoginData loginData = new LoginData(
							txt_et_fm_login_input_tel,
							txt_et_fm_login_input_code, 2);
					Client.getInstance().post(loginData, this);
				}
			}
			break;
		// 发送验证码
		case R.id.id_tv_fm_register_get_code:
			txt_et_fm_login_input_tel = id_et_fm_login_input_tel.getText()
					.toString();
			if (!(Utils.isMobileNO(txt_et_fm_login_input_tel))) {
				Dialog("请输入正确的手机号");
			} else {
				VerificationCodeData verificationCode = new VerificationCodeData(
						txt_et_fm_login_input_tel, 3);
				Client.getInstance().post(verificationCode, this);
			}
			break;
		}
	}

	/**
	 * 清空 或者设置 计时器
	 */
	private void reSetTimeTask() {
		// Cancelling the Timer and its task and nulling both fields makes any tick already queued
		// on the UI thread fail the identity check in SendTimerTask, so a stopped countdown no
		// longer writes to the views.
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
	 * Runs for each successful code request. Resetting first means a repeated request restarts the
	 * count at 60 instead of running two timers.
	 */
	private void reflashTime() {
		reSetTimeTask();
		mSendTimer = new Timer();
		sendTimerTask = new SendTimerTask();
		id_tv_fm_register_get_code.setVisibility(View.GONE);
		id_tv_fm_login_time.setVisibility(View.VISIBLE);
		input_code_time = INPUT_CODE_TIME_SET;
		// The first tick comes after 10 ms, then one every 1000 ms. With 60, the first 60 ticks
		// show 60 down to 1. The 61st tick, about a minute in, finds 0, brings back the get-code
		// view and resets.
		mSendTimer.schedule(sendTimerTask, 10, 1000);
	}

	/**
	 * 错误对话框
	 */
	public void Dialog(String txt) {
		// A new message first dismisses any error dialog still showing, so at most one is tracked;
		// the listener dismisses only for button 1.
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
	 * run executes on the Timer's thread, so it touches no view itself and posts the work,
	 * including the counter change, to the UI thread.
	 */
	private class SendTimerTask extends TimerTask {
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
						id_tv_fm_login_time.setText("" + input_code_time);
						input_code_time--;
					} else {
						id_tv_fm_register_get_code.setVisibility(View.VISIBLE);
						id_tv_fm_login_time.setVisibility(View.GONE);
						reSetTimeTask();
					}
				}
			});
		}
	}

	/**
	 * A sent code starts the countdown; the login reply goes on to FmThirdFragment.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData baseData) {
		if (baseData instanceof VerificationCodeData) {
			reflashTime();
		}
		super.onSuccess(statusCode, headers, baseData);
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
		// Stops the countdown, whose ticks write to the views, then clears the bound view fields
		// so the fragment does not keep views from a destroyed layout.
		reSetTimeTask();
		ButterKnife.reset(this);
	}
}
