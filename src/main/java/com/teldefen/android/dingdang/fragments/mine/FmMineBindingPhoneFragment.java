/*
 * Phone-binding screen. Tapping the send-code text starts a one-second countdown and posts a
 * VerificationCodeData request through the Client singleton. The right title text checks both
 * inputs and submits a BindMobileData request. The countdown state is held in mSendTimer,
 * sendTimerTask and input_code_time and is shared by reflashTime, reSetTimeTask and the timer
 * task. reSetTimeTask tears that state down and restores the button, and onDestroy calls it so no
 * tick outlives the screen.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.BindMobileData;
import com.teldefen.android.dingdang.net.model.VerificationCodeData;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 绑定手机
 *
 */
public class FmMineBindingPhoneFragment extends BaseFragment implements
        Client.HttpLisener {

    @InjectView(R.id.et_mine_dingdang_phone_number)
    EditText et_mine_dingdang_phone_number;
    @InjectView(R.id.et_mine_dingdang_motify_new_code)
    EditText et_mine_dingdang_motify_new_code;
    @InjectView(R.id.tv_mine_moblie_code_send)
    TextView tv_mine_moblie_code_send;
    private static final int INPUT_CODE_TIME_SET = 60;    // 计时
    private int input_code_time = INPUT_CODE_TIME_SET;
    private Timer mSendTimer;
    private SendTimerTask sendTimerTask;
    private String mCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        setContentView(inflater, rootView,
                R.layout.fragment_mine_binding_phone);
        rootView.setOnTouchListener(this);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        ButterKnife.inject(this, rootView);
        id_tv_title_center.setText("绑定手机号");
        id_tv_title_right.setVisibility(View.VISIBLE);
        id_tv_title_right.setText("下一步");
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
    public void onDestroy() {
        // This must run before ButterKnife.reset, because it writes to the send-code text, which
        // reset sets to null.
        reSetTimeTask();
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @OnClick({
            R.id.tv_mine_moblie_code_send,
            R.id.id_tv_title_right })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_mine_moblie_code_send:
            // 重置发送验证码倒计时
            reflashTime();
            // 获取号码
            String mobile = et_mine_dingdang_phone_number.getText().toString();
            // The countdown is already running when this request is posted.
            VerificationCodeData data = new VerificationCodeData(mobile, 2);
            Client.getInstance().post(data, FmMineBindingPhoneFragment.this);
            break;
        case R.id.id_tv_title_right:
            // 获取验证码
            String code = et_mine_dingdang_motify_new_code.getText().toString();
            // The code is checked before the number, so when both are empty only the code prompt
            // is shown.
            if (Utils.isNull(code)) {
                toast("输入验证码");
                return;
            }
            // The number is parsed with Long.valueOf because an 11-digit value such as 13000000000
            // exceeds the int maximum of 2147483647. The code goes through Integer.valueOf, so a
            // code typed as 0123 is sent as 123.
            String number = et_mine_dingdang_phone_number.getText().toString();
            if (Utils.isNull(number)) {
                toast("输入手机号");
                return;
            }
            // Text that is not digits throws NumberFormatException here.
            requestByTask(
                    new BindMobileData(Integer.valueOf(code),
                            Long.valueOf(number)), "", false);
        }
    }

    /**
     * 停止倒计时并恢复发送按钮
     */
    private void reSetTimeTask() {
        if (mSendTimer != null)
        {
            // A cancelled Timer cannot be scheduled again, which is why it is dropped here and
            // reflashTime creates a new one.
            mSendTimer.cancel();
            mSendTimer.purge();
            mSendTimer = null;
        }
        if (sendTimerTask != null)
        {
            sendTimerTask.cancel();
            sendTimerTask = null;
        }
        tv_mine_moblie_code_send.setEnabled(true);
        tv_mine_moblie_code_send.setText(R.string.s_tv_fm_register_tel);
        input_code_time = INPUT_CODE_TIME_SET;
    }

    private class SendTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer's own thread, so the view updates are posted to the UI
            // thread.
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A tick posted by a task that has since been cancelled or replaced finds a
                    // different sendTimerTask and does nothing. It therefore cannot decrement the
                    // new counter or disable the restored button.
                    if (sendTimerTask != SendTimerTask.this)
                    {
                        return;
                    }
                    // With a 10 ms delay and a 1000 ms period, the first 60 runs show 60 down to
                    // 1. The 61st run, about 60 s after the first, finds 0 and resets.
                    if (input_code_time > 0)
                    {
                        tv_mine_moblie_code_send.setEnabled(false);
                        tv_mine_moblie_code_send.setText(String.format(
                                getString(R.string.s_tv_fm_register_resend),
                                input_code_time));
                        input_code_time--;
                    } else
                    {
                        reSetTimeTask();
                        tv_mine_moblie_code_send.setEnabled(true);
                        tv_mine_moblie_code_send
                                .setText(R.string.s_tv_fm_register_tel);
                    }
                }
            });
        }
    }

    private void reflashTime() {
        // Any running countdown is cleared first, so repeated taps never leave two timers
        // counting.
        reSetTimeTask();
        mSendTimer = new Timer();
        sendTimerTask = new SendTimerTask();
        input_code_time = INPUT_CODE_TIME_SET;
        mSendTimer.schedule(sendTimerTask, 10, 1000);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
        // A code-send success only shows a toast and leaves the countdown running. A bind success
        // replaces this screen with a new FmMineFragment through showFragmentClearHisFragment.
        if (basedata instanceof VerificationCodeData) {
            toast("验证码发送成功");
        } else if (basedata instanceof BindMobileData) {
            toast("绑定成功");
            mMainActivity.showFragmentClearHisFragment(new FmMineFragment(), true);
        }
    }

}
