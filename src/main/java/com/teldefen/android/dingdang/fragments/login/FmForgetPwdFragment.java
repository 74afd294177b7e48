/*
 * Drives the forgot-password page of the login pager: it validates the phone, code and new
 * password typed on the page and posts requests through Client, with this fragment as listener. A
 * get-code tap posts a VerificationCodeData request, and its success starts a Timer-based
 * countdown that swaps the get-code button for a seconds label and swaps it back at zero. A submit
 * tap validates all three inputs before posting ForgetPwdData, and its success shows a toast and
 * turns the shared ViewPager to page 1, the common login page. Validation errors appear through a
 * single replaceable DialogUtils dialog.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.teldefen.android.dingdang.net.model.ForgetPwdData;
import com.teldefen.android.dingdang.net.model.LoginData;
import com.teldefen.android.dingdang.net.model.VerificationCodeData;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.MaxLengthWatcher;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class FmForgetPwdFragment extends FmThirdFragment implements
		Client.HttpLisener {

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@InjectView(R.id.id_tv_fm_forget_quicklogin)
	TextView id_tv_fm_forget_quicklogin;

	@InjectView(R.id.id_tv_fm_register_time)
	TextView id_tv_fm_register_time;

	@InjectView(R.id.id_et_fm_register_input_code)
	EditText id_et_fm_register_input_code;

	@InjectView(R.id.id_tv_fm_register_get_code)
	TextView id_tv_fm_register_get_code;

	@InjectView(R.id.id_et_fm_register_input_tel)
	EditText id_et_fm_register_input_tel;

	@InjectView(R.id.id_tv_fm_forget_back)
	Button id_tv_fm_forget_back;

	@InjectView(R.id.id_et_fm_register_input_pwd)
	EditText id_et_fm_register_input_pwd;

	/**
	 * Seconds left in the countdown, changed only on the UI thread by the timer ticks and restored
	 * to 60 whenever the countdown is stopped or restarted.
	 */
	private int input_code_time = 60;
	private String login_forget_code;
	private String login_forget_mobile;
	private String login_forget_newpwd;
	private String login_forget_renewpwd;

	private DialogUtils mDialogUtils;
	private Timer mSendTimer;
	private SendTimerTask sendTimerTask;
	private static final int INPUT_CODE_TIME_SET = 60;
	private ViewPager mViewPager;

	/**
	 * The pager passed in is the one holding this page; quick login and a successful reset both
	 * move it to index 1.
	 */
	public FmForgetPwdFragment(ViewPager vp_login_viewpager) {
		this.mViewPager = vp_login_viewpager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_forget, container,
				false);
		initView(inflate);
		return inflate;
	}

	private void initView(View inflate) {
		ButterKnife.inject(this, inflate);
		id_et_fm_register_input_pwd
				.addTextChangedListener(new MaxLengthWatcher(20,
						id_et_fm_register_input_pwd));
	}

	@OnClick({ R.id.id_tv_fm_register_get_code, R.id.id_tv_fm_forget_back,
			R.id.id_tv_fm_forget_quicklogin })
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the phone number is checked before asking for a code; a number failing
		// Utils.isMobileNO shows the dialog and posts nothing.
		case R.id.id_tv_fm_register_get_code:
			login_forget_mobile = id_et_fm_register_input_tel.getText()
					.toString();
			if (!Utils.isMobileNO(login_forget_mobile)) {
				Dialog("请输入正确的手机号");
			} else {
				VerificationCodeData verificationCodeData = new VerificationCodeData(
						login_forget_mobile, 4);
				Client.getInstance().post(verificationCodeData, this);
			}
			break;
		// Checks run in the order phone, code, password, each returning early with its own dialog,
		// so only the first failing input is reported; the code check rejects only an empty
		// string.
		case R.id.id_tv_fm_forget_back:
			login_forget_mobile = id_et_fm_register_input_tel.getText()
					.toString();
			if (!Utils.isMobileNO(login_forget_mobile)) {
				Dialog("请输入正确的手机号");
				return;
			}
			login_forget_code = id_et_fm_register_input_code.getText()
					.toString();
			if (login_forget_code.length() == 0) {
				Dialog("验证码错误");
				return;
			}
			login_forget_newpwd = id_et_fm_register_input_pwd.getText()
					.toString();
			if (!Utils.isPasswd(login_forget_newpwd)) {
				Dialog("密码不能少于8位");
				return;
			} else {
				ForgetPwdData forgetPwdData = new ForgetPwdData(
						login_forget_mobile, login_forget_newpwd,
						login_forget_code);
				Client.getInstance().post(forgetPwdData, this);
			}
			break;
		// With no break, execution falls into default, which only breaks, so the page change is
		// the whole effect.
		case R.id.id_tv_fm_forget_quicklogin:
			mViewPager.setCurrentItem(1);
		default:
			break;
		}
	}

	/**
	 * 停止验证码倒计时并重置计数
	 */
	private void reSetTimeTask() {
		// Cancelling the Timer ends its thread and pending runs; nulling sendTimerTask is what
		// makes the stale-tick check in SendTimerTask drop later ticks. With nothing running, both
		// checks skip and only the count is restored.
		if (mSendTimer != null) {
			mSendTimer.cancel();
			mSendTimer.purge();
			mSendTimer = null;
		}
		if (sendTimerTask != null) {
			sendTimerTask.cancel();
			sendTimerTask = null;
		}
		input_code_time = 60;
	}

	/**
	 * Any previous Timer is stopped first, so two timers never decrement the same counter. The
	 * first tick fires after 10 ms and shows 60; each later tick, 1000 ms apart, shows one less,
	 * down to 1; the tick that finds 0 restores the get-code button about 60 seconds after the
	 * start.
	 */
	private void reflashTime() {

		reSetTimeTask();

		mSendTimer = new Timer();
		sendTimerTask = new SendTimerTask();

		id_tv_fm_register_get_code.setVisibility(View.GONE);
		id_tv_fm_register_time.setVisibility(View.VISIBLE);
		input_code_time = INPUT_CODE_TIME_SET;
		mSendTimer.schedule(sendTimerTask, 10L, 1000L);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown stops with the page's views.
		reSetTimeTask();
	}

	/**
	 * Any dialog still open is dismissed first, so mDialogUtils holds at most one. Only a callback
	 * value of 1 dismisses the new one; other values leave it showing.
	 */
	public void Dialog(String txt) {
		if (mDialogUtils != null) {
			mDialogUtils.dismiss();
			mDialogUtils = null;
		}
		mDialogUtils = new DialogUtils(
				mMainActivity,
				"提示",
				txt,
				new DialogUtils.OnDialogSelectId() {

					@Override
					public void onClick(int paramInt) {
						switch (paramInt) {
						case 1:
							mDialogUtils.dismiss();
							mDialogUtils = null;
							break;
						default:
							break;
						}

					}
				}, 2);
		mDialogUtils.setConfirmText("确定");
		mDialogUtils.show();
	}

	/**
	 * 每秒刷新验证码倒计时，归零后恢复获取按钮
	 */
	public class SendTimerTask extends TimerTask {
		@Override
		public void run() {
			// Timer calls run on its own background thread, so the view updates are posted to the
			// UI thread.
			mMainActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A tick posted before the countdown was stopped is dropped.
					if (sendTimerTask != SendTimerTask.this) {
						return;
					}
					// The label shows the value before it is decremented, so a fresh countdown
					// starts by showing 60.
					if (input_code_time > 0) {
						id_tv_fm_register_time.setText(input_code_time + "");
						input_code_time--;
					} else {
						id_tv_fm_register_get_code.setVisibility(View.VISIBLE);
						id_tv_fm_register_time.setVisibility(View.GONE);
						// This also nulls sendTimerTask, so a tick already queued behind this one
						// fails the identity check and returns.
						reSetTimeTask();
					}
				}
			});
		}
	}

	/**
	 * Results are told apart by the concrete type of the returned data; only the two request types
	 * this fragment posts cause any action.
	 */
	@Override
	public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
			BaseData paramT) {
		if (paramT instanceof VerificationCodeData) {
			reflashTime();
		}
		if (paramT instanceof ForgetPwdData) {
			toast("找回成功");
			mViewPager.setCurrentItem(1);
			
		}
	}

}
