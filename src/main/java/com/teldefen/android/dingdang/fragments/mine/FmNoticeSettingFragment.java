/*
 * Shows three on/off switches for notifications and keeps each one in SettingPreferences under its
 * own key. initView restores the saved states, defaulting to on, and only then attaches this
 * fragment as the listener, so each later toggle writes its new state at once.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.SettingPreferences;

/**
 * 通知 Fragment Class
 *
 */
public class FmNoticeSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Each toggle maps to one preference key: sp_setting_notice, sp_setting_dingdang or
     * sp_setting_system.
     */
    private ToggleButton id_tb_setting_notice;
    private ToggleButton id_tb_setting_dingdang;
    private ToggleButton id_tb_setting_system;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setContentView(inflater, rootView, R.layout.fragment_setting_notice);

        initView(rootView);

        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        id_tv_title_center.setText(R.string.s_tv_notice_setting_title);

        id_tb_setting_notice = (ToggleButton) view.findViewById(R.id.id_tb_setting_notice);
        id_tb_setting_dingdang = (ToggleButton) view.findViewById(R.id.id_tb_setting_dingdang);
        id_tb_setting_system = (ToggleButton) view.findViewById(R.id.id_tb_setting_system);

        // The default true means a setting that was never saved shows as on.
        id_tb_setting_notice.setChecked(SettingPreferences.getSettingValue(mMainActivity, "sp_setting_notice", true));
        id_tb_setting_dingdang.setChecked(SettingPreferences.getSettingValue(mMainActivity, "sp_setting_dingdang", true));
        id_tb_setting_system.setChecked(SettingPreferences.getSettingValue(mMainActivity, "sp_setting_system", true));

        // Listeners are attached after setChecked, because CompoundButton.setChecked notifies a
        // registered listener; attaching them earlier would write the restored values straight
        // back.
        id_tb_setting_notice.setOnCheckedChangeListener(this);
        id_tb_setting_dingdang.setOnCheckedChangeListener(this);
        id_tb_setting_system.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSuccess(BaseData baseData) {

    }

    @Override
    public void onFail(BaseData baseData) {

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
        // Writes only the key for the button that changed; other ids are ignored.
        switch (buttonView.getId()) {
            case R.id.id_tb_setting_notice:
                SettingPreferences.setSettingValue(mMainActivity, "sp_setting_notice", isChecked);
                break;
            case R.id.id_tb_setting_dingdang:
                SettingPreferences.setSettingValue(mMainActivity, "sp_setting_dingdang", isChecked);
                break;
            case R.id.id_tb_setting_system:
                SettingPreferences.setSettingValue(mMainActivity, "sp_setting_system", isChecked);
                break;
        }
    }
}
