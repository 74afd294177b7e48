/*
 * Lists the child areas of a province, passed in the constructor, as tappable rows built from an
 * item layout. Tapping a row writes "province district" into the shared MainActivity.mCurrentUser
 * stay city, refreshes the open FmEditMineCardFragment without network and goes back twice.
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

import java.util.List;

/**
 * 功能：我的资料-修改所在地
 * */
public class FmEditMineCardCityFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Province chosen on the previous page. It must be non-null, because initView reads its child
     * list and each row click reads its name.
     */
    private DBCityModel mDbCityModelProvince;
    private LinearLayout id_ll_edit_mine_card_city_manual;// 城市列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        setContentView(inflater, rootView, R.layout.fragment_edit_mine_card_city);
        initView(rootView);
        return rootView;

    }



    public FmEditMineCardCityFragment(DBCityModel provinceModel) {
        super();
        this.mDbCityModelProvince = provinceModel;
    }

    private void initView(View v) {
        id_tv_title_center.setText("地区选择");
        id_ll_edit_mine_card_city_manual = (LinearLayout) v
                .findViewById(R.id.id_ll_edit_mine_card_city_manual);
        // Clearing the container first keeps a rebuilt view from doubling the rows.
        id_ll_edit_mine_card_city_manual.removeAllViews();

        List<DBCityModel> lisDbCityModelsDistrict = mDbCityModelProvince
                .getChildrenCityList();
        // With a null or empty child list, the page shows no rows.
        if (lisDbCityModelsDistrict != null && lisDbCityModelsDistrict.size() > 0) {
            int size = lisDbCityModelsDistrict.size();
            for (int i = 0; i < size; i++) {
                DBCityModel dbCityModel = lisDbCityModelsDistrict.get(i);
                // Each row reuses the province item layout. The arrow shows only for areas that
                // have children of their own, and the divider is hidden on the last row. With
                // three areas, rows 0 and 1 show a divider and row 2 does not.
                View item = LayoutInflater.from(mMainActivity).inflate(
                        R.layout.item_edit_mine_card_province, null);
                // 给依次添加点击事件
                item.setOnClickListener(new OnCityClickListener(dbCityModel));
                TextView id_tv_edit_mine_card_province_item = (TextView) item
                        .findViewById(R.id.id_tv_edit_mine_card_province_item);
                ImageView id_iv_edit_mine_card_province_item = (ImageView) item
                        .findViewById(R.id.id_iv_edit_mine_card_province_item);
                View id_edit_mine_card_line_item = item
                        .findViewById(R.id.id_edit_mine_card_line_item);
                id_edit_mine_card_line_item.setVisibility(View.VISIBLE);
                id_iv_edit_mine_card_province_item.setVisibility(View.VISIBLE);
                id_tv_edit_mine_card_province_item.setText(dbCityModel
                        .getProvinceName());

                if (dbCityModel.getChildrenCityList() == null
                        || dbCityModel.getChildrenCityList().size() == 0) {// 如果没有children
                    id_iv_edit_mine_card_province_item.setVisibility(View.GONE);
                }
                if (i == size - 1) {// 最后一个不显示下划线
                    id_edit_mine_card_line_item.setVisibility(View.GONE);
                }
                id_ll_edit_mine_card_city_manual.addView(item);
            }
        }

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
        v.getId();
    }

    /**
     * Each row gets its own listener holding the area it stands for. The province comes from the
     * enclosing fragment.
     */
    class OnCityClickListener implements View.OnClickListener {
        private DBCityModel mDbCityModel;

        public OnCityClickListener(DBCityModel cityModel) {
            super();
            this.mDbCityModel = cityModel;
        }

        @Override
        public void onClick(View v) {
            // 把选中的省市写入当前用户并刷新资料编辑页
            FmEditMineCardFragment fragmentEdit = (FmEditMineCardFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmEditMineCardFragment.class.getName());
            if(fragmentEdit!=null){
                if (MainActivity.mCurrentUser != null) {
                    // The value joins the two names with one space, so province X and area Y give
                    // "X Y".
                    MainActivity.mCurrentUser.setStay_city(mDbCityModelProvince
                            .getProvinceName()
                            + " "
                            + mDbCityModel.getProvinceName());                
                }
                fragmentEdit.refreshData(false);
            }
            // 退出城市和省份两级页面
            onClickListenerBack();
            onClickListenerBack();

        }




    }
}
