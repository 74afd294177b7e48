/*
 * Account-and-security screen built from a CardInfoData passed to the constructor. It shows the
 * card's number and whether a mobile is bound. Taps on the phone row open the unbind fragment and
 * taps on the change-password text open the modify-password fragment, both through the main
 * activity. The card data must be set before onCreateView, since initView reads it to fill the
 * labels.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.CardInfoData;

/**
 * 帐号与安全
 *
 */
public class FmMineAccountsSafeFragment extends BaseFragment {

    @InjectView(R.id.ll_mine_dingdang_phone_number)
    LinearLayout ll_mine_dingdang_phone_number;

    @InjectView(R.id.tv_mine_dingdangid)
    TextView tv_mine_dingdangid;

    @InjectView(R.id.tv_mine_phone_boundstate)
    TextView tv_mine_phone_boundstate;

    @InjectView(R.id.tv_mine_dingdang_modify_pwd)
    TextView tv_mine_dingdang_modify_pwd;
    private int mNumber;
    /** 绑定的手机号，为空表示未绑定 */
    private String boundPhone;
    private CardInfoData mCardInfoData;

    public FmMineAccountsSafeFragment(CardInfoData mCardInfoData) {
        this.mCardInfoData = mCardInfoData;
        // Reads the mobile once, at construction, so mCardInfoData must not be null here, and the
        // bound label shows the value read at this moment.
        boundPhone = mCardInfoData.getMobile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootvView = super.onCreateView(inflater, container,
                savedInstanceState);
        setContentView(inflater, rootvView, R.layout.fragment_mine_account_safe);
        rootvView.setOnTouchListener(this);
        initView(rootvView);
        return rootvView;
    }

    /**
     * 初始化视图
     * 
     * @param view
     */
    private void initView(View view) {
        ButterKnife.inject(this, view);
        id_tv_title_center.setText("帐号与安全");
        tv_mine_dingdangid.setText(String.valueOf(mCardInfoData.getNumber()));
        // TextUtils.isEmpty treats both null and an empty string as unbound, so either one shows
        // 未绑定.
        tv_mine_phone_boundstate.setText(TextUtils.isEmpty(boundPhone) ? "未绑定"
                : "已绑定");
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
            R.id.ll_mine_dingdang_phone_number,
            R.id.tv_mine_dingdang_modify_pwd })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_mine_dingdang_phone_number:
            // The phone row opens the unbind screen whatever bound state is shown above.
            mMainActivity.showFragment(new FmMineUnBindMobileFragment());
            break;
        case R.id.tv_mine_dingdang_modify_pwd:
            mMainActivity.showFragment(new FmMineModifyPwdFragment());
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the four injected fields before the base class is destroyed.
        ButterKnife.reset(this);
        super.onDestroy();
    }

}
