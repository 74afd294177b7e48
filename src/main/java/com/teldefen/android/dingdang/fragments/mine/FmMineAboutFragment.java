/*
 * About screen. It inflates its layout into the base fragment's root, sets the title and shows the
 * app version prefixed with V. A tap on the service-agreement text asks the main activity to show
 * a new FmServiceAgreementFragment. The fragment is its own click listener, so the listener is set
 * in initView rather than through injection, and the injected views are cleared in onDestroy.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.Utils;

/**
 * 关于页面
 *
 */
public class FmMineAboutFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.id_tv_about_version)
    TextView id_tv_about_version;
    @InjectView(R.id.id_tv_mine_about_service_agreement)
    TextView id_tv_mine_about_service_agreement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        setContentView(inflater, rootView, R.layout.fragment_mine_about);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        ButterKnife.inject(this, view);
        id_tv_title_center.setText(R.string.s_tv_mine_about);
        id_tv_about_version = (TextView) view
                .findViewById(R.id.id_tv_about_version);
        id_tv_mine_about_service_agreement = (TextView) view
                .findViewById(R.id.id_tv_mine_about_service_agreement);
        // For a version string of 1.2 the label reads V1.2.
        id_tv_about_version.setText("V" + Utils.getVersion(mMainActivity));
        // Without this call the text would not respond to taps through this fragment, since its
        // injector binds no method.
        id_tv_mine_about_service_agreement.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        case R.id.id_tv_mine_about_service_agreement:
            mMainActivity.showFragment(new FmServiceAgreementFragment());
            break;

        default:
            break;
        }

    }

    @Override
    public void onDestroy() {
        // Nulls the injected views before the base class tears down.
        ButterKnife.reset(this);
        super.onDestroy();
    }
}
