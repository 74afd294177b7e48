/*
 * Runs the friend tab. refreshData shows the friends stored in FriendDBM and can then request
 * FriendListData. Each list goes to setFriends, which sorts a copy into mAllFriends and reruns the
 * adapter's filter with the current search text. ContactListFilter keeps the matching friends, and
 * its publishResults rebuilds mListItems and mListSectionPos through fillSections for the adapter.
 * The request badge is read again from FriendVerifyDBM on create, on refresh, when the tab is
 * shown and on a friend-push event.
 */
package com.teldefen.android.dingdang.fragments.friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.db.friend.FriendDBM;
import com.teldefen.android.dingdang.event.MessageEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.teldefen.android.dingdang.fragments.message.FmAddFriendFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FriendListData;
import com.teldefen.android.dingdang.tools.CharacterParser;
import com.teldefen.android.dingdang.tools.MemPinyinComparator;
import com.teldefen.android.dingdang.widget.listfilter.PinnedHeaderAdapter;
import com.teldefen.android.dingdang.widget.listfilter.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * Friend tab: friend requests, system notices and groups on top, then the pinyin-sorted friend
 * list with pinned letter headers and a search box. Rows come from FriendDBM, then the server.
 */
public class FmFriendFragment extends BaseFragment implements View.OnClickListener {
	private PinnedHeaderListView lv_new_friend;
	private EditText et_new_friend_search;
	private TextView tv_new_friend_request_num;
	private PinnedHeaderAdapter mAdapter;
	/** All friends, sorted; the list shows the ones passing the search filter. */
	private List<Friend> mAllFriends = new ArrayList<Friend>();
	/**
	 * These two lists are shared with the adapter and are refilled in place, never replaced, so
	 * the adapter keeps seeing them.
	 */
	private ArrayList<Friend> mListItems = new ArrayList<Friend>();
	private ArrayList<Integer> mListSectionPos = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_new_friend);
		initView(inflater, view);
		disableBottomButton(id_btn_friend);
		return view;
	}

	private void initView(LayoutInflater inflater, View view) {
		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_center.setText("好友");
		id_ib_title_right.setVisibility(View.VISIBLE);
		id_ib_title_right.setImageResource(R.drawable.img_dingdang_circle_publish);
		id_ib_title_right.setPadding(10, 10, 10, 10);
		id_ib_title_right.setOnClickListener(this);
		view.findViewById(R.id.tv_new_friend_request).setOnClickListener(this);
		view.findViewById(R.id.tv_new_friend_notice).setOnClickListener(this);
		view.findViewById(R.id.tv_new_friend_group).setOnClickListener(this);
		tv_new_friend_request_num = (TextView) view.findViewById(R.id.tv_new_friend_request_num);

		lv_new_friend = (PinnedHeaderListView) view.findViewById(R.id.lv_new_friend);
		mAdapter = new PinnedHeaderAdapter(mMainActivity, mListItems, mListSectionPos);
		mAdapter.setListFilter(new ContactListFilter());
		lv_new_friend.setPinnedHeaderView(inflater.inflate(R.layout.fragment_new_friend_header, lv_new_friend, false));
		lv_new_friend.setAdapter(mAdapter);
		lv_new_friend.setOnScrollListener(mAdapter);
		lv_new_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions index mListItems, which also holds the section rows.
				mMainActivity.showFragment(new FmShowCardFragment(mListItems.get(position).uid));
			}
		});
		et_new_friend_search = (EditText) view.findViewById(R.id.et_new_friend_search);
		et_new_friend_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke reruns the filter on mAllFriends, so the search always starts
				// from the full list, never from the last result.
				mAdapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		showUnread();
	}

	@Override
	protected void initData() {
		refreshData(true);
	}

	/** Shows the stored friends at once; with isreflash the list is also fetched again. */
	@Override
	public void refreshData(boolean isreflash) {
		disableBottomButton(id_btn_friend);
		showUnread();
		// Stored rows are shown first. If isreflash is true, the server list replaces them when it
		// arrives.
		List<Friend> friends = DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM().getAll();
		if (friends != null) {
			setFriends(friends);
		}
		if (isreflash) {
			requestByTask(new FriendListData(), "", false);
		}
	}

	/**
	 * A hidden tab may miss badge changes, so the count is read again when the tab is shown.
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showUnread();
		}
	}

	private void showUnread() {
		long num = DDApplication.getInstance().getDBDingdangUserHelper().getFriendVerifyDBM().getUnreadNum();
		tv_new_friend_request_num.setText(String.valueOf(num));
		// A count of zero hides the badge instead of showing "0".
		tv_new_friend_request_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	private void setFriends(List<Friend> friends) {
		// A copy is sorted so the caller's list is not reordered. onSuccess stores that same list
		// in the database.
		List<Friend> sorted = new ArrayList<Friend>(friends);
		Collections.sort(sorted, new MemPinyinComparator());
		mAllFriends = sorted;
		// The current search text is applied again, so new data keeps the active search.
		mAdapter.getFilter().filter(et_new_friend_search.getText());
	}

	/** Fills rows and sectionPos from sorted friends, with a section row (name = letter) before each letter. */
	static void fillSections(List<Friend> sorted, ArrayList<Friend> rows, ArrayList<Integer> sectionPos) {
		rows.clear();
		sectionPos.clear();
		String letter = null;
		for (Friend friend : sorted) {
			// getSortLetters must be non-null for every friend, since equals is called on it. The
			// first friend always differs from the initial null. For letters A, A, B the rows are
			// [A, a1, a2, B, b1] and the section positions are [0, 3].
			if (!friend.getSortLetters().equals(letter)) {
				letter = friend.getSortLetters();
				Friend section = new Friend();
				section.name = letter;
				section.setSortLetters(letter);
				// The section's position is taken before it is added, which is its index in rows.
				sectionPos.add(rows.size());
				rows.add(section);
			}
			rows.add(friend);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ib_title_right:
			mMainActivity.showFragment(new FmAddFriendFragment());
			break;
		case R.id.tv_new_friend_request:
			// Marks the requests read before leaving, so the badge clears right away.
			DDApplication.getInstance().getDBDingdangUserHelper().getFriendVerifyDBM().setRead();
			showUnread();
			// The request row opens the message package's FmSystemNoticeFragment. The notice row
			// below opens the one in this package.
			mMainActivity.showFragment(new com.teldefen.android.dingdang.fragments.message.FmSystemNoticeFragment());
			break;
		case R.id.tv_new_friend_notice:
			mMainActivity.showFragment(new FmSystemNoticeFragment());
			break;
		case R.id.tv_new_friend_group:
			mMainActivity.showFragment(new FmGroupListFragment());
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof FriendListData) {
			List<Friend> friends = ((FriendListData) basedata).getList();
			if (friends != null) {
				FriendDBM friendDBM = DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
				// The store is cleared and refilled only when the server sends a non-null list, so
				// a null list keeps the stored friends.
				friendDBM.deleteAll();
				friendDBM.addList(friends);
				setFriends(friends);
			}
		}
	}

	/** A new friend request shows its count on the "new friends" row. */
	public void onEventMainThread(MessageEvent event) {
		if (MessageEvent.MSG_RECEIVER_FRIEND_PUSH.equals(event.getMsg())) {
			showUnread();
		}
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return true;
	}

	/** Keeps the friends whose name contains the text or whose pinyin starts with it. */
	public class ContactListFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null constraint becomes an empty key, and an empty key keeps every friend.
			String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
			List<Friend> list = new ArrayList<Friend>();
			// Filter runs performFiltering on a worker thread, so it loops over a copy of
			// mAllFriends, which setFriends may replace meanwhile.
			for (Friend friend : new ArrayList<Friend>(mAllFriends)) {
				if (key.length() == 0 || friend.name.contains(key)
						|| CharacterParser.getInstance().getSelling(friend.name).startsWith(key)) {
					list.add(friend);
				}
			}
			FilterResults results = new FilterResults();
			results.values = list;
			results.count = list.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// publishResults runs on the UI thread, so the shared row lists are rebuilt here and
			// not in performFiltering.
			fillSections((List<Friend>) results.values, mListItems, mListSectionPos);
			mAdapter.notifyDataSetChanged();
		}
	}
}
