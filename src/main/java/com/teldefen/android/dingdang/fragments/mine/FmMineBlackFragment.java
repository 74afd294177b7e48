/*
 * Lists the people whose relation is -1 in the friend list reply and takes one off the blacklist
 * on a tap. The tap sends BlackData with 0 for that uid and keeps the tapped Friend in _key, and
 * the BlackData reply removes that same Friend. Both reply types arrive in one onSuccess, which
 * tells them apart by type.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.FriendAdapter;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.BlackData;
import com.teldefen.android.dingdang.net.model.FriendListData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 黑名单: the people I blacklisted (relation -1 in my friend list); tapping one takes them off it.
 */
public class FmMineBlackFragment extends BaseFragment {
	private List<Friend> mList = new ArrayList<Friend>();
	private FriendAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_black);
		id_tv_title_center.setText("黑名单");
		ListView listView = (ListView) view.findViewById(R.id.lv_new_black);
		// The section lists are empty and the list is not sorted, so the rows follow the server's
		// order.
		mAdapter = new FriendAdapter(mMainActivity, mList, new ArrayList<String>(), new ArrayList<Integer>());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BlackData black = new BlackData(mList.get(position).uid, 0);
				// The tapped Friend travels with the request, so the reply removes it by object
				// rather than by a position that may have shifted meanwhile.
				black._key = mList.get(position);
				requestByTask(black, "正在移出黑名单...", true);
			}
		});
		return view;
	}

	@Override
	protected void initData() {
		requestByTask(new FriendListData());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Runs for both reply types, since either one may follow a progress dialog.
		dismissProgressDialog();
		if (basedata instanceof FriendListData) {
			mList.clear();
			for (Friend friend : ((FriendListData) basedata).getList()) {
				if (friend.relation == -1) {
					mList.add(friend);
				}
			}
			mAdapter.notifyDataSetChanged();
		} else if (basedata instanceof BlackData) {
			// Removes by equality; if the Friend is already gone, the list is left unchanged.
			mList.remove(basedata._key);
			mAdapter.notifyDataSetChanged();
			toast("已移出黑名单");
		}
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}
}
