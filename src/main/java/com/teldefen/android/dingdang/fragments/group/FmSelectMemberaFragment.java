/*
 * Builds a one-choice person list: initData fills it from the given list, or from the local friend
 * table and then again from the server's friend list reply, and setFriends is the one place that
 * rebuilds the three lists the adapter reads. A tap passes the chosen Friend to the listener after
 * the screen is closed.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.FriendAdapter;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FriendListData;
import com.teldefen.android.dingdang.tools.MemPinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * Picks one person: my friends, or the given list (group members). The tapped one goes to the
 * listener and the screen closes.
 */
public class FmSelectMemberaFragment extends BaseFragment {
	public interface SelectFinishLisener {
		void selectFinish(Friend friend);
	}

	private SelectFinishLisener mListener;
	/** Null means my friends, loaded from FriendDBM and then the server. */
	private List<Friend> mGiven;
	/**
	 * Holds the people offered, after filtering and sorting; row positions in the ListView index
	 * straight into it.
	 */
	private List<Friend> mFriends = new ArrayList<Friend>();
	/**
	 * mSections[k] is the letter of the k-th run of equal sort letters in mFriends, and
	 * mPositions[k] is the index where that run starts; both are rebuilt together with mFriends in
	 * setFriends.
	 */
	private List<String> mSections = new ArrayList<String>();
	private List<Integer> mPositions = new ArrayList<Integer>();
	private FriendAdapter mAdapter;

	/**
	 * With no list given, mGiven stays null, so initData loads my friends.
	 */
	public FmSelectMemberaFragment(SelectFinishLisener listener) {
		mListener = listener;
	}

	public FmSelectMemberaFragment(List<Friend> friends, SelectFinishLisener listener) {
		mGiven = friends;
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_select_member);
		id_tv_title_center.setText("选择好友");
		ListView listView = (ListView) view.findViewById(R.id.lv_new_select_member);
		mAdapter = new FriendAdapter(mMainActivity, mFriends, mSections, mPositions);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes the sorted, filtered mFriends, not the list that was passed
				// in.
				Friend friend = mFriends.get(position);
				// The screen is closed first, and the listener is told afterwards.
				onClickListenerBack();
				mListener.selectFinish(friend);
			}
		});
		return view;
	}

	@Override
	protected void initData() {
		if (mGiven != null) {
			setFriends(mGiven);
		} else {
			// The local table fills the list at once; the request's reply then replaces it through
			// onSuccess.
			setFriends(DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM().getAll());
			requestByTask(new FriendListData(), "", false);
		}
	}

	/**
	 * Clears and refills the three lists in place; a null list leaves them empty. mAdapter is set
	 * in onCreateView, so this must not run before it.
	 */
	private void setFriends(List<Friend> friends) {
		mFriends.clear();
		mSections.clear();
		mPositions.clear();
		if (friends != null) {
			// People on my blacklist (relation -1) come with my friends but are not offered.
			for (Friend friend : friends) {
				if (friend.relation != -1) {
					mFriends.add(friend);
				}
			}
		}
		Collections.sort(mFriends, new MemPinyinComparator());
		for (int i = 0; i < mFriends.size(); i++) {
			String letter = mFriends.get(i).getSortLetters();
			// A new section starts where the letter differs from the previous one. Sorted letters
			// A, A, B, D give sections [A, B, D] and positions [0, 2, 3].
			if (mSections.isEmpty() || !mSections.get(mSections.size() - 1).equals(letter)) {
				mSections.add(letter);
				mPositions.add(i);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Other reply types are ignored here.
		if (basedata instanceof FriendListData) {
			setFriends(((FriendListData) basedata).getList());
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
