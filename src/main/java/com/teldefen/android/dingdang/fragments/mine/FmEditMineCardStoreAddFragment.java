/*
 * Collects a new store name and address for the personal card and appends them to the store list
 * of MainActivity.mCurrentUser. The title-bar button labelled 保存 runs the validation; on success
 * it hides the keyboard and updates the user in memory. It then calls refreshData(false) on the
 * FmEditMineCardStoreFragment found by its class-name tag, so that screen redraws its list from
 * the same user, and finally calls onClickListenerBack.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.StoreResult;

import java.util.ArrayList;

/**
 * 编辑个人名片-门店-添加 Fragment Class
 *
 */
public class FmEditMineCardStoreAddFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both inputs are read only when the save button is tapped.
     */
    private EditText id_et_edit_card_store_name;
    private EditText id_et_edit_card_store_address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setContentView(inflater, rootView, R.layout.fragment_edit_mine_card_store_add);

        initView(rootView);

        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        id_tv_title_center.setText("门店");

        id_btn_title_right.setVisibility(View.VISIBLE);
        id_btn_title_right.setText("保存");
        id_btn_title_right.setOnClickListener(this);

        id_et_edit_card_store_name = (EditText) view.findViewById(R.id.id_et_edit_card_store_name);
        id_et_edit_card_store_address = (EditText) view.findViewById(R.id.id_et_edit_card_store_address);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_title_right:
                // The checks run in this order and stop at the first failure: empty name, name
                // over 20 chars, address over 20 chars, empty address. For example, an empty name
                // with a 30-char address shows only the empty-name message. Lengths are
                // String.length() in UTF-16 units, and text made only of spaces passes.
                if (id_et_edit_card_store_name.getText().toString().equalsIgnoreCase("")) {
                    toast("请输入门店");
                    return;
                } else if (id_et_edit_card_store_name.getText().toString().length() > 20) {
                    toast("门店数不能超过20个字");
                    return;
                } else if (id_et_edit_card_store_address.getText().toString().length() > 20) {
                    toast("门店地址不能超过20个字");
                    return;
                } else if (id_et_edit_card_store_address.getText().toString().equalsIgnoreCase("")) {
                    toast("请输入门店地址");
                    return;
                }

                hideSoftInput();

                // With no current user nothing is stored, but the store screen is still refreshed
                // and the success toast still shows.
                User currentUser = MainActivity.mCurrentUser;
                if (currentUser != null) {
                    ArrayList<StoreResult> store = new ArrayList<>();
                    // A null or empty store list is replaced by a fresh list; a non-empty list is
                    // appended in place and then set back on the user.
                    if (currentUser.getManager_store_address() != null && currentUser.getManager_store_address().size() > 0) {
                        store = currentUser.getManager_store_address();
                    }
                    store.add(new StoreResult(
                            id_et_edit_card_store_name.getText().toString(),
                            id_et_edit_card_store_address.getText().toString()));
                    currentUser.setManager_store_address(store);
                }

                // Refresh comes before onClickListenerBack, so the store list already shows the
                // new entry when this screen closes.
                FmEditMineCardStoreFragment fragment = (FmEditMineCardStoreFragment) mMainActivity
                        .getSupportFragmentManager().findFragmentByTag(FmEditMineCardStoreFragment.class.getName());
                if (fragment != null) {
                    fragment.refreshData(false);
                }

                onClickListenerBack();

                toast("保存成功");
                break;
        }
    }
}
