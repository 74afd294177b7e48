/*
 * Add-friend screen: triggering a search in the search box posts a SearchUserData with the entered
 * text through Client. A SearchUserData reply replaces the results shown in the ListView. Tapping
 * the phone entry opens FmContactFragment. The adapter and onSuccess share one list instance, so
 * results are updated in place.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.FriendListAdapter;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.friend.FmContactFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.SearchUserData;
import com.teldefen.android.dingdang.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//添加好友
public class FmAddFriendFragment extends BaseFragment implements SearchEditText.OnSearchClickListener, Client.HttpLisener, View.OnClickListener{

	@InjectView(R.id.add_friend_phone)
	TextView add_friend_phone;
	
	@InjectView(R.id.search_et_add_friend)
	SearchEditText search_et_add_friend;

	@InjectView(R.id.lv_serch_friend)
	ListView lv_serch_friend;
	
	private FriendListAdapter mAdapter;
	
	/**
	 * The adapter is built over this exact list, so the list must be cleared and refilled rather
	 * than reassigned, or the ListView would keep showing the old list.
	 */
	private List<SearchUserData.SearchUser> mList;
	
	@InjectView(R.id.ll_add_friend)
	LinearLayout ll_add_friend;

	@Override
	protected boolean enableTitleBar() {
		return true;
	}
	@Override
	protected boolean enableBottomBar() {
		return false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView=super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootView, R.layout.fragment_add_friend);
		rootView.setOnTouchListener(this);
		initView(rootView);
		return rootView;
	}
	
	public void initView(View view) {
		// Injection must run first; every view field used below stays null until it does.
		ButterKnife.inject(this, view);
		mList=new ArrayList<SearchUserData.SearchUser>();
		mAdapter=new FriendListAdapter(mList);
		lv_serch_friend.setAdapter(mAdapter);
		
		search_et_add_friend.setOnSearchClickListener(this);
		add_friend_phone.setOnClickListener(this);
	}
	@Override
	public void onSearchClick(View view) {
		// The text is sent as typed, including an empty string; nothing is trimmed or checked
		// first.
		SearchUserData mSearchData=new SearchUserData(search_et_add_friend.getText().toString());
		Client.getInstance().post(mSearchData, this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Replies of other types are ignored; each search result replaces the previous one instead
		// of being appended.
		if(basedata instanceof SearchUserData){
    		mList.clear();
    		mList.addAll(((SearchUserData)basedata).getList());
    		mAdapter.notifyDataSetChanged();
    	}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.add_friend_phone){//通讯录添加
			mMainActivity.showFragment(new FmContactFragment());
		}
	}

	@Override
	public void onDestroy() {
		// Clears the injected views before the superclass teardown runs.
		ButterKnife.reset(this);
		super.onDestroy();
	}
	
}
