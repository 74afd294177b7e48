/*
 * Shows a list of common concerns. initView binds the ListView, issues a CommonConcernListData
 * request through requestByTask and attaches a RelationshipAdapter over mList. onSuccess appends
 * each returned list to mList and refreshes the adapter. The fragment and the adapter share the
 * same mList, so it is changed in place and never replaced.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.RelationshipAdapter;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CommonConcernListData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmCommonFragment extends BaseFragment {
    @InjectView(R.id.lv_listview)
    ListView lv_listview;
    private RelationshipAdapter mAdapter;
    private List<CommonConcernListData.CommonConcern> mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ButterKnife.inject(this, view);
         requestByTask(new CommonConcernListData(),"",false);
        mList = new ArrayList<CommonConcernListData.CommonConcern>();
        // The adapter gets this very list instance, so items added by onSuccess show once
        // notifyDataSetChanged runs.
        mAdapter = new RelationshipAdapter(3,mMainActivity,mList);
        lv_listview.setAdapter(mAdapter);
    }

    @Override
    public void onSuccess(int code, Header[] headers, BaseData currentData) {
        // Responses of any other type are ignored and leave the list unchanged.
        if (currentData instanceof CommonConcernListData){
            CommonConcernListData currentData1 = (CommonConcernListData) currentData;
            // Each response is appended after the earlier ones; nothing here clears the list.
            mList.addAll(currentData1.getList());
           mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean enableTitleBar() {
        return false;
    }

    @Override
    protected boolean enableBottomBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Nulls lv_listview before the base onDestroy runs, so the field must not be used after
        // this point.
        ButterKnife.reset(this);
        super.onDestroy();
    }
}
