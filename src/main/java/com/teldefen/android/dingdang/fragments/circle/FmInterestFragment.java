/*
 * Lists interest relationships: initView binds the list, sends an InterestlistData request and
 * attaches a RelationshipAdapter over an empty list, and onSuccess appends each InterestlistData
 * reply and refreshes the adapter.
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
import com.teldefen.android.dingdang.net.model.InterestlistData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmInterestFragment extends BaseFragment {

	@InjectView(R.id.lv_listview)
	ListView lv_listview;
	private RelationshipAdapter mAdapter;
	private List<CommonConcernListData.CommonConcern> mList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview, null);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		ButterKnife.inject(this, view);
		requestByTask(new InterestlistData(), "", false);
		mList = new ArrayList<CommonConcernListData.CommonConcern>();
		// The first argument is 2 here and 1 in the nearby list, which shares this adapter and
		// item type.
		mAdapter = new RelationshipAdapter(2, mMainActivity, mList);
		lv_listview.setAdapter(mAdapter);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Other reply types are ignored; replies are appended rather than replacing earlier rows,
		// so a second reply adds its rows after the first.
		if(basedata instanceof InterestlistData){
			InterestlistData listData = (InterestlistData)basedata;
			mList.addAll(listData.getList());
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
		// Unbinds the list view before the base class teardown.
		ButterKnife.reset(this);
		super.onDestroy();
	}

}
