/*
 * Shows a group's activities as a list. onCreateView inflates the layout, and initView binds the
 * list and sets a GroupAcitivityAdapter over mList. initData posts a GroupActivityListData request
 * for mGid with this fragment as listener. onSuccess sorts, reverses and appends the returned
 * entries, then redraws the list. initView must run before a reply arrives, because onSuccess uses
 * mAdapter.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.GroupAcitivityAdapter;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.group.GroupActivityListData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class FmGroupActivityFragment extends BaseFragment implements Client.HttpLisener {

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pullListview;

    /**
     * Handed to the adapter in initView and only appended to by onSuccess, which then tells the
     * adapter to redraw.
     */
    private List<GroupActivityListData.GActivityInfo> mList = new ArrayList<>();
    private GroupAcitivityAdapter mAdapter;

    private int mGid;

    public FmGroupActivityFragment(int gid) {
        mGid = gid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, view, R.layout.comment_listview);
        initView(view);
        return view;
    }


    @Override
    protected void initData() {
        GroupActivityListData activityData = new GroupActivityListData(mGid);
        Client.getInstance().post(activityData, this);
    }

    public void initView(View view) {
        ButterKnife.inject(this, view);
        mAdapter = new GroupAcitivityAdapter(mMainActivity, mList);
        pullListview.setAdapter(mAdapter);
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
    public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
        if (basedata instanceof GroupActivityListData) {
            GroupActivityListData activityList = (GroupActivityListData) basedata;
            final List<GroupActivityListData.GActivityInfo> list = activityList.getList();
            // Sorting by GActivityInfo's natural order and then reversing gives the reverse of
            // that order: for keys 1, 3, 2 the result is 3, 2, 1.
            Collections.sort(list);
            Collections.reverse(list);
            // Sorted entries go after any already in mList, and nothing in this class clears it.
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

}
