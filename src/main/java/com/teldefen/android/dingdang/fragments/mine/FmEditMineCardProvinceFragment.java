/*
 * Builds a region picker for the personal card. It shows one row with the current city or district
 * saved in SettingPreferences, followed by one inflated row for each province that CityUtils
 * returns. Tapping the location row, or a province that has no child cities, writes that name into
 * MainActivity.mCurrentUser with setStay_city. It then calls refreshData(false) on the
 * FmEditMineCardFragment found by its class-name tag, and calls onClickListenerBack. Tapping a
 * province that has child cities opens FmEditMineCardCityFragment for that province instead. The
 * whole list is built once, in initView, during onCreateView.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.DBCityModel;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.CityUtils;
import com.teldefen.android.dingdang.tools.SettingPreferences;

import java.util.List;

/**
 * 编辑个人名片-地区 Fragment Class
 *
 */
public class FmEditMineCardProvinceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Row that holds the stored location; its clicks go to this fragment's onClick.
     */
    private View id_rl_edit_mine_card_province_gps;
    private TextView id_tv_edit_mine_card_province_gps;
    /**
     * Container that receives one inflated item row per province.
     */
    private LinearLayout id_ll_edit_mine_card_province_manual;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setContentView(inflater, rootView, R.layout.fragment_edit_mine_card_province);

        initView(rootView);

        return rootView;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        id_tv_title_center.setText("地区选择");

        id_rl_edit_mine_card_province_gps = view.findViewById(R.id.id_rl_edit_mine_card_province_gps);
        id_rl_edit_mine_card_province_gps.setOnClickListener(this);

        id_tv_edit_mine_card_province_gps = (TextView) view.findViewById(R.id.id_tv_edit_mine_card_province_gps);
        // A null or empty stored value shows the fallback text, and onClick makes the same check
        // so that tapping this row then does nothing.
        String city = SettingPreferences.getSetStringValue(mMainActivity, "sp_userinfo_current_city_district");
        if (city != null && !city.equalsIgnoreCase("")) {
            id_tv_edit_mine_card_province_gps.setText(city);
        } else {
            id_tv_edit_mine_card_province_gps.setText("无法获取到您的位置信息");
        }

        id_ll_edit_mine_card_province_manual = (LinearLayout) view.findViewById(R.id.id_ll_edit_mine_card_province_manual);
        // Clears any children the container already has, so it holds only the province rows added
        // below.
        id_ll_edit_mine_card_province_manual.removeAllViews();

        List<DBCityModel> cityList = CityUtils.getCityList(mMainActivity);
        // With no provinces the manual section stays empty, but the location row above still
        // works.
        if (cityList == null || cityList.size() <= 0) {
            return;
        }
        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            DBCityModel dbCityModel = cityList.get(i);
            // Each row gets its own listener that captures its province model, so a tap knows
            // which province was chosen without looking up its position.
            View child = LayoutInflater.from(mMainActivity).inflate(R.layout.item_edit_mine_card_province, null);
            child.setOnClickListener(new OnCityClickListener(dbCityModel));

            TextView id_tv_edit_mine_card_province_item = (TextView) child.findViewById(R.id.id_tv_edit_mine_card_province_item);
            ImageView id_iv_edit_mine_card_province_item = (ImageView) child.findViewById(R.id.id_iv_edit_mine_card_province_item);
            View id_edit_mine_card_line_item = child.findViewById(R.id.id_edit_mine_card_line_item);

            id_edit_mine_card_line_item.setVisibility(View.VISIBLE);
            id_iv_edit_mine_card_province_item.setVisibility(View.VISIBLE);

            id_tv_edit_mine_card_province_item.setText(dbCityModel.getProvinceName());

            // Hides the arrow when a province has no child cities; the click handler uses the same
            // test to decide between selecting directly and opening the city list.
            if (dbCityModel.getChildrenCityList() == null ||
                    dbCityModel.getChildrenCityList().size() == 0) {
                id_iv_edit_mine_card_province_item.setVisibility(View.GONE);
            }

            // Hides the divider on the last row only; with 3 provinces, only the row at i == 2
            // loses its line.
            if (i == (size - 1)) {
                id_edit_mine_card_line_item.setVisibility(View.GONE);
            }

            id_ll_edit_mine_card_province_manual.addView(child);
        }
    }

    /**
     * Inner (non-static) listener, so it can reach mMainActivity and onClickListenerBack of the
     * enclosing fragment; it holds one province model for its row.
     */
    class OnCityClickListener implements View.OnClickListener {
        private DBCityModel dbCityModel;

        public OnCityClickListener(DBCityModel dbCityModel) {
            this.dbCityModel = dbCityModel;
        }

        @Override
        public void onClick(View v) {
            // Null and empty child lists count the same: both choose the province itself.
            if (dbCityModel.getChildrenCityList() != null &&
                    dbCityModel.getChildrenCityList().size() != 0) {
                mMainActivity.showFragment(new FmEditMineCardCityFragment(dbCityModel));
            } else {
                // The edit-card fragment is found by the tag equal to its class name; if it is not
                // found, the stay city is not written, but onClickListenerBack still runs.
                FmEditMineCardFragment fragment = (FmEditMineCardFragment) mMainActivity
                        .getSupportFragmentManager().findFragmentByTag(FmEditMineCardFragment.class.getName());
                if (fragment != null) {
                    if (MainActivity.mCurrentUser != null) {
                        MainActivity.mCurrentUser.setStay_city(dbCityModel.getProvinceName());
                    }
                    fragment.refreshData(false);
                }

                onClickListenerBack();
            }
        }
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
            // Acts only when a location is stored; otherwise the tap is ignored and the picker
            // stays open.
            case R.id.id_rl_edit_mine_card_province_gps:
                String city = SettingPreferences.getSetStringValue(mMainActivity, "sp_userinfo_current_city_district");
                if (city != null && !city.equalsIgnoreCase("")) {
                    FmEditMineCardFragment fragment = (FmEditMineCardFragment) mMainActivity
                            .getSupportFragmentManager().findFragmentByTag(FmEditMineCardFragment.class.getName());
                    if (fragment != null) {
                        if (MainActivity.mCurrentUser != null) {
                            MainActivity.mCurrentUser.setStay_city(city);
                        }
                        fragment.refreshData(false);
                    }

                    onClickListenerBack();
                }
                break;
        }
    }
}
