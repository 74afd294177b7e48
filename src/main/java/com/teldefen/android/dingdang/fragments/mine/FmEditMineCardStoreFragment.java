/*
 * Lists the stores kept in MainActivity.mCurrentUser.getManager_store_address(), one inflated row
 * per store. refreshData rebuilds the rows from that user object; it runs once in initView and
 * again when FmEditMineCardStoreAddFragment saves a store. The right title icon opens the add
 * screen. The left title button and the hardware back key both call refreshData(false) on
 * FmEditMineCardFragment, found by its class-name tag, so that screen picks up changed stores.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.StoreResult;

import java.util.ArrayList;

/**
 * 编辑个人名片-门店 Fragment Class
 *
 */
public class FmEditMineCardStoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Store rows container, stays as the layout sets it until at least one store exists.
     */
    private LinearLayout id_ll_edit_mine_card_store;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setContentView(inflater, rootView, R.layout.fragment_edit_mine_card_store);

        initView(rootView);

        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        id_tv_title_center.setText("门店");

        id_ib_title_right.setVisibility(View.VISIBLE);
        // The left title button is taken over here so that leaving also refreshes the edit-card
        // fragment before onClickListenerBack.
        id_btn_title_left.setOnClickListener(this);
        id_ib_title_right.setImageResource(R.drawable.img_dingdang_circle_publish);
        id_ib_title_right.setOnClickListener(this);

        id_ll_edit_mine_card_store = (LinearLayout) view.findViewById(R.id.id_ll_edit_mine_card_store);
        id_ll_edit_mine_card_store.removeAllViews();

        // Fills the list right after the container is found, since refreshData dereferences it.
        refreshData(false);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FmEditMineCardFragment fragment = (FmEditMineCardFragment) mMainActivity
                    .getSupportFragmentManager().findFragmentByTag(FmEditMineCardFragment.class.getName());
            if (fragment != null) {
                fragment.refreshData(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refreshData(boolean isNeedRequest) {
        super.refreshData(isNeedRequest);

        User currentUser = MainActivity.mCurrentUser;
        // Without a current user the existing rows are left as they are.
        if (currentUser != null) {
            // Clearing first lets refreshData run any number of times without duplicating rows.
            id_ll_edit_mine_card_store.removeAllViews();

            ArrayList<StoreResult> store = currentUser.getManager_store_address();
            // The null test sits in the loop condition, so a null list just adds no rows.
            for (int i = 0; store != null && i < store.size(); i++) {
                // Visibility is set inside the loop, so the container is only made visible once
                // there is at least one store.
                id_ll_edit_mine_card_store.setVisibility(View.VISIBLE);

                StoreResult storeResult = store.get(i);
                View child = LayoutInflater.from(mMainActivity).inflate(R.layout.item_edit_mine_card_store, null);

                TextView id_tv_edit_mine_card_store_company_item = (TextView) child.findViewById(R.id.id_tv_edit_mine_card_store_company_item);
                TextView id_tv_edit_mine_card_store_address_item = (TextView) child.findViewById(R.id.id_tv_edit_mine_card_store_address_item);
                View id_edit_mine_card_line_item = child.findViewById(R.id.id_edit_mine_card_line_item);

                id_tv_edit_mine_card_store_company_item.setText(storeResult.name);
                id_tv_edit_mine_card_store_address_item.setText(storeResult.address);

                // Only the last row drops its divider; with 2 stores, the row at i == 1 has none.
                if (i == (store.size() - 1)) {
                    id_edit_mine_card_line_item.setVisibility(View.GONE);
                }

                id_ll_edit_mine_card_store.addView(child);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_title_left:
                FmEditMineCardFragment fragment = (FmEditMineCardFragment) mMainActivity
                        .getSupportFragmentManager().findFragmentByTag(FmEditMineCardFragment.class.getName());
                if (fragment != null) {
                    fragment.refreshData(false);
                }
                onClickListenerBack();
                break;
            case R.id.id_ib_title_right:
                // A new instance is shown on each tap; it reports back through refreshData on this
                // fragment.
                mMainActivity.showFragment(new FmEditMineCardStoreAddFragment());
                break;
        }
    }
}
