/*
 * Shows the About screen inside the base fragment's layout, with a title bar and no bottom bar. It
 * sets the version text and sends taps on the feedback, update and service-agreement views to one
 * click handler. Feedback opens a chat page and starts the Umeng feedback agent. Update shows a
 * progress dialog, registers a listener on the Umeng update agent and starts a check; the listener
 * closes the dialog when a result returns. The keyboard-state callback toggles the soft keyboard
 * for one state value only.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.fragments.message.FmChatTextFragment;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MKeyboardLayout;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class FmAboutFragment extends BaseFragment implements View.OnClickListener,
        MKeyboardLayout.IOnKeyboardStateChangedListener {
    private MKeyboardLayout id_keyboard_about;
    private TextView id_tv_about_version;// 版本
    private TextView id_tv_mine_about_service_agreement;
    private RelativeLayout id_rl_about_feedback;// 反馈
    private RelativeLayout id_rl_about_update;// 更新

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base class builds the shell with the title bar. setContentView places fragment_about
        // inside it, and only then can initView find the views of that layout.
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        setContentView(inflater, rootView, R.layout.fragment_about);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        // id_tv_title_center is inherited from BaseFragment and is usable here because
        // enableTitleBar returns true.
        id_tv_title_center.setText(R.string.s_tv_mine_about);
        id_keyboard_about = (MKeyboardLayout) view
                .findViewById(R.id.id_keyboard_about);
        id_tv_about_version = (TextView) view
                .findViewById(R.id.id_tv_about_version);
        id_tv_mine_about_service_agreement = (TextView) view
                .findViewById(R.id.id_tv_mine_about_service_agreement);
        id_rl_about_feedback = (RelativeLayout) view
                .findViewById(R.id.id_rl_about_feedback);
        id_rl_about_update = (RelativeLayout) view
                .findViewById(R.id.id_rl_about_update);

        // The version is shown with a "V" prefix, so a version string 1.2 is displayed as V1.2.
        id_tv_about_version.setText("V" + Utils.getVersion(mMainActivity));

        // 添加监听
        id_rl_about_feedback.setOnClickListener(this);
        id_rl_about_update.setOnClickListener(this);
        id_tv_mine_about_service_agreement.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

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
        case R.id.id_rl_about_feedback:
            // The chat page is shown before the feedback agent syncs. Any Exception thrown by
            // these steps is swallowed, so a failing feedback agent does not crash the screen.
            try {
                FeedbackAgent agent = new FeedbackAgent(mMainActivity);
                mMainActivity.showFragment(new FmChatTextFragment(2, "叮当汽车", ""));
                // 同步
                agent.sync();
                // 开启语音开关
                agent.openAudioFeedback();
                agent.openFeedbackPush();
            } catch (Exception e) {
            }
            break;
        case R.id.id_rl_about_update:
            // The dialog opened here is closed only by the listener below, so it stays up until
            // the update agent reports back.
            showProgressDialog("正在加载中...");
            UmengUpdateAgent.setUpdateOnlyWifi(false);// 非Wi-Fi网络下也检查更新
            // The listener is set through a static call on the agent class, so each tap on the
            // update row replaces the previous listener.
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus,
                        UpdateResponse updateInfo) {
                    // Only a non-null response that reports no update shows the already-latest
                    // toast. A null response or one with an update closes the dialog without a
                    // toast here.
                    if (null != updateInfo) {
                        if (!updateInfo.hasUpdate) {// 没有更新
                            toast("当前已是最新版本");
                        }
                    }

                    dismissProgressDialog();
                }
            });
            UmengUpdateAgent.update(mMainActivity);
            break;
        case R.id.id_tv_mine_about_service_agreement:
            mMainActivity.showFragment(new FmServiceAgreementFragment());
            break;
        }
    }


    @Override
    public void onKeyboardStateChanged(int state) {
        System.out.println("fmabout ========================");
        switch (state) {
        // Only state -3 is acted on. The toggle shows the soft keyboard when it is hidden and
        // hides it when it is shown, and any Exception from the input method service is ignored.
        case -3:
            try {
                InputMethodManager imm = (InputMethodManager) mMainActivity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            break;
        default:
            break;
        }

    }

}
