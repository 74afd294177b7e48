/*
 * Screen for two join-group settings, a confirm toggle and an everyone checkbox, each saved as a
 * boolean in SettingPreferences under its own key. initView injects the views, loads their saved
 * states and then attaches this fragment as the change listener. A tap on either row flips that
 * row's control, and every check change goes through onCheckedChanged. There the new value is
 * written, and when one control is switched on the other is switched off, so after any change made
 * through the listener at most one is on.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.SettingPreferences;

/**
 * 入群条件Fragment
 *
 */
public class FmGroupConditionFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.cb_mine_join_group_everyone)
    CheckBox cb_mine_join_group_everyone;
    @InjectView(R.id.tb_mine_join_group_confirm)
    ToggleButton tb_mine_join_group_confirm;
    @InjectView(R.id.rl_mine_join_group_confirm)
    RelativeLayout rl_mine_join_group_confirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootvView = super.onCreateView(inflater, container,
                savedInstanceState);
        setContentView(inflater, rootvView, R.layout.fragment_group_condition);
        initView(rootvView);
        return rootvView;
    }

    private void initView(View view) {
        ButterKnife.inject(this, view);
        id_tv_title_center.setText("入群条件");
        // Kept on the device only; restored before the listeners are attached.
        tb_mine_join_group_confirm.setChecked(SettingPreferences.getSettingValue(mMainActivity, "sp_join_group_confirm", false));
        cb_mine_join_group_everyone.setChecked(SettingPreferences.getSettingValue(mMainActivity, "sp_join_group_everyone", false));
        // Because the listener is attached only now, the restore above neither writes the
        // preferences back nor applies the one-on rule, so two stored true values both show as
        // checked.
        tb_mine_join_group_confirm.setOnCheckedChangeListener(this);
        cb_mine_join_group_everyone.setOnCheckedChangeListener(this);
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    protected boolean enableBottomBar() {
        return false;
    }

    @OnClick({
            R.id.rl_mine_join_group_confirm,
            R.id.rl_mine_join_group_everyone })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_mine_join_group_confirm:
            // Flipping the control here writes nothing itself; setChecked fires onCheckedChanged,
            // which saves the value. For example, tapping the row while the toggle is off turns it
            // on, saves true and unchecks the checkbox.
            tb_mine_join_group_confirm
                    .setChecked(tb_mine_join_group_confirm.isChecked() ? false
                            : true);
            break;
        case R.id.rl_mine_join_group_everyone:
            cb_mine_join_group_everyone
                    .setChecked(cb_mine_join_group_everyone.isChecked() ? false
                            : true);
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any button other than the confirm toggle is saved under the everyone key; only these two
        // controls carry this listener.
        SettingPreferences.setSettingValue(mMainActivity, buttonView.getId() == R.id.tb_mine_join_group_confirm
                ? "sp_join_group_confirm" : "sp_join_group_everyone", isChecked);
        if (buttonView.getId() == R.id.tb_mine_join_group_confirm) {
            if (isChecked) {
                // This re-enters onCheckedChanged with isChecked false, which only stores it, so
                // the chain stops after one step.
                cb_mine_join_group_everyone.setChecked(false);
            }
        } else {
            if (isChecked) {
                // Mirror of the branch above. Checking everyone while confirm is on saves everyone
                // as true and then unchecks confirm; the nested call saves false and stops there.
                tb_mine_join_group_confirm.setChecked(false);
            }
        }

    }

}
